package output;

import android.net.Uri;

/** A MediaStore entry, from API 29 on. */
public final class MediaStoreOutputTarget implements OutputTarget {
    private final Uri uri;

    public MediaStoreOutputTarget(Uri uri) {
        this.uri = uri;
    }

    @Override
    public Uri getUri() {
        // Returns the Uri it was built with, unchanged, on every call.
        return uri;
    }
}
