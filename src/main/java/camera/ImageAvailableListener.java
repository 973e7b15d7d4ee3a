package camera;

import android.media.Image;
import android.media.ImageReader;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Takes the photo reader's next image and saves it off the main thread with the saver the
 * factory makes; the controller stays busy until the picture is saved.
 */
public final class ImageAvailableListener implements ImageReader.OnImageAvailableListener {
    /**
     * One thread shared by all listeners, so saves run one at a time in arrival order.
     */
    private static final Executor SAVER = Executors.newSingleThreadExecutor();
    private final CameraController controller;
    private final ImageSaverFactory saverFactory;

    public ImageAvailableListener(CameraController controller, ImageSaverFactory saverFactory) {
        this.controller = controller;
        this.saverFactory = saverFactory;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        // Null when no image is queued; busy is then left as it is.
        Image image = reader.acquireNextImage();
        if (image == null) {
            return;
        }
        ImageSaver saver = saverFactory.createSaver(image);
        SAVER.execute(() -> {
            try {
                saver.run();
            } finally {
                // Cleared in finally so a failed save does not leave the controller busy for good.
                controller.busy = false;
            }
        });
    }
}
