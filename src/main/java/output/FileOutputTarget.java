/*
 * Hands out a file Uri for a recording, creating the file's parent folders each time the Uri is
 * asked for.
 */
package output;

import android.net.Uri;

import java.io.File;

/** A file on external storage, before API 29. */
public final class FileOutputTarget implements OutputTarget {
    private final File file;

    public FileOutputTarget(File file) {
        this.file = file;
    }

    @Override
    public Uri getUri() {
        file.getParentFile().mkdirs();
        return Uri.fromFile(file);
    }
}
