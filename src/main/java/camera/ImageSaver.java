/*
 * Copies the bytes of the first plane of a captured image into a new content Uri under the folder
 * saved in default shared preferences, then stamps the Exif orientation tag into that same Uri
 * through a read-write file descriptor. run() does the whole save as a Runnable; the image is
 * closed on every path, and a CAPTURE_PHOTO_DONE event is posted on the default EventBus even when
 * saving failed. exifOrientation must be set before run() starts, because writeExifOrientation
 * reads it only after the bytes are written.
 */
package camera;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.Image;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import com.dallaren.photoremote.services.ConstanstServices;
import com.dallaren.photoremote.services.MessageEvent;
import capture.CaptureUtils;
import org.greenrobot.eventbus.EventBus;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public final class ImageSaver implements Runnable {

    public final Image image;
    // Exif orientation value written into the saved picture
    public int exifOrientation;
    public final Context appContext;

    @Override
    public final void run() {
        // Only plane 0 is read; for a JPEG image that single plane holds the whole compressed
        // file, so copying its remaining bytes gives the complete picture.
        ByteBuffer buffer = this.image.getPlanes()[0].getBuffer();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        OutputStream output = null;

        try {
            Context context = this.appContext;
            SharedPreferences sharedPreferences = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE);
            String folder =sharedPreferences.getString("folder", "");
            Uri uri =null;
            if( folder != null){
                uri =CaptureUtils.createImageUri (this.appContext,folder);
            }
            if(uri != null) {
                output = this.appContext.getContentResolver().openOutputStream(uri);
            }
            if (output != null) {
                output.write(bytes);
            }

            // The Exif step needs the Uri rather than the stream, because it reopens the file with
            // its own descriptor.
            if( uri != null ) {

                writeExifOrientation(uri);

            }
        } catch (Throwable e) {
            // Any Throwable is logged and swallowed, so the finally block and the done event below
            // still run.
            Log.e("ImageSaver", e.toString());
        } finally {
            // Closing the image hands its buffer back to the image reader, which is why this runs
            // even when writing failed.
            this.image.close();
            if (null != output) {
                try {
                    output.close();
                } catch (IOException e) {
                    Log.e("ImageSaver", e.toString());
                }

            }

        }

        // Posted after the finally block, so listeners hear about every capture, successful or
        // not.
        MessageEvent message=new MessageEvent(ConstanstServices.getCAPTURE_PHOTO_DONE(), "");
        EventBus.getDefault().post(message);
    }

    public ImageSaver(Image image, Context context) {
        this.image = image;
        this.appContext = context;
    }

    /**
     * Failures while opening or editing are swallowed, but sync() or close() in the finally block
     * can still throw, and run() catches that through its Throwable handler.
     */
    public final void writeExifOrientation(Uri imageFile) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor = null;

        try {
            ContentResolver contentResolver = appContext.getContentResolver();
            parcelFileDescriptor = contentResolver.openFileDescriptor(imageFile, "rw");
            ExifInterface exif=null;
            if(parcelFileDescriptor != null){
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                exif=new ExifInterface(fileDescriptor);
            }
            if (exif != null) {
                // The orientation is stored as its decimal string, as ExifInterface expects for
                // this tag.
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(this.exifOrientation));
            }
            if (exif != null) {
                exif.saveAttributes();
            }
        } catch (Exception e) {
            // failures while opening the file or writing the Exif data are ignored
        } finally {
            if (parcelFileDescriptor != null) {
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                if (fileDescriptor != null) {
                    // Syncing forces the rewritten Exif data to storage before the descriptor is
                    // closed.
                    fileDescriptor.sync();
                }
            }
            if (parcelFileDescriptor != null) {
                parcelFileDescriptor.close();
            }
        }

    }
}
