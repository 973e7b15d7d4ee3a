package output;

import android.net.Uri;

/**
 * Where a recording is written: a Uri that the content resolver opens for writing.
 */
public interface OutputTarget {
    /**
     * Implementations may do work here, as FileOutputTarget creates its folders.
     */
    Uri getUri();
}
