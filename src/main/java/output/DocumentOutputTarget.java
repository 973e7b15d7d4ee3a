package output;

import android.content.Context;
import android.net.Uri;

/** A document created in the folder the user chose. */
public final class DocumentOutputTarget implements OutputTarget {
    /**
     * Fixed at construction; every call returns this same Uri.
     */
    private final Uri documentUri;

    public DocumentOutputTarget(Context context, Uri documentUri) {
        this.documentUri = documentUri;
    }

    @Override
    public Uri getUri() {
        return documentUri;
    }
}
