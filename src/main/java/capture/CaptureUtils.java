package capture;

import android.content.ContentValues;
import android.content.Context;
import android.hardware.camera2.CaptureRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Size;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class CaptureUtils {
    private CaptureUtils() {
    }

    /**
     * The size that best fits the target: among the sizes of the target's aspect ratio (or all,
     * when none has it), the one closest in area. The target itself for an empty list.
     */
    public static Size chooseBestSize(List<Size> sizes, Size target) {
        // The ratio is tested by cross-multiplying in long, exact with no float rounding. Any
        // other ratio adds Long.MAX_VALUE / 2, so it loses to every size of the target ratio. E.g.
        // for target 1920x1080, 1280x720 scores 1,152,000, and 1440x1080 scores 518,400 plus the
        // penalty. Ties keep the earlier size.
        Size best = null;
        long bestScore = Long.MAX_VALUE;
        long targetArea = (long) target.getWidth() * target.getHeight();
        for (Size size : sizes) {
            boolean sameRatio = (long) size.getWidth() * target.getHeight() == (long) size.getHeight() * target.getWidth();
            long score = Math.abs((long) size.getWidth() * size.getHeight() - targetArea) + (sameRatio ? 0 : Long.MAX_VALUE / 2);
            if (score < bestScore) {
                best = size;
                bestScore = score;
            }
        }
        return best == null ? target : best;
    }

    /** Width over height. */
    public static float aspectRatio(Size size) {
        // A height of 0 gives infinity or NaN, not an exception.
        return (float) size.getWidth() / size.getHeight();
    }

    /** Sets the auto-exposure and flash modes for "off", "on", "auto" or "torch". */
    public static void applyFlash(CaptureRequest.Builder builder, String mode) {
        // Any other mode, null included, acts as "off". Torch keeps plain auto-exposure with the
        // flash lit continuously.
        int aeMode = CaptureRequest.CONTROL_AE_MODE_ON;
        int flashMode = CaptureRequest.FLASH_MODE_OFF;
        if ("on".equals(mode)) {
            aeMode = CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH;
        } else if ("auto".equals(mode)) {
            aeMode = CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH;
        } else if ("torch".equals(mode)) {
            flashMode = CaptureRequest.FLASH_MODE_TORCH;
        }
        builder.set(CaptureRequest.CONTROL_AE_MODE, aeMode);
        builder.set(CaptureRequest.FLASH_MODE, flashMode);
    }

    /**
     * A new JPEG document in the chosen folder tree when folder is set, else a new picture in
     * DCIM/Camera. Null when it cannot be created.
     */
    public static Uri createImageUri(Context context, String folder) {
        // Millisecond timestamp name; two calls in the same millisecond get the same name.
        String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        // folder must not be null; empty means no chosen tree.
        if (!folder.isEmpty()) {
            Uri treeUri = Uri.parse(folder);
            Uri folderUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri));
            try {
                return DocumentsContract.createDocument(context.getContentResolver(), folderUri, "image/jpeg", fileName);
            } catch (Exception e) {
                return null;
            }
        }
        // Before Q, a plain file URI in public DCIM/Camera; the mkdirs result is not checked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
            dir.mkdirs();
            return Uri.fromFile(new File(dir, fileName));
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        // From Q, MediaStore places it under DCIM/Camera; insert can return null.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "Camera");
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
