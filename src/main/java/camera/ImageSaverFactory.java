/*
 * Builds one ImageSaver for a captured image, leaving its orientation setup to the implementation.
 */
package camera;

import android.media.Image;

public interface ImageSaverFactory {

    ImageSaver createSaver(Image image);
}
