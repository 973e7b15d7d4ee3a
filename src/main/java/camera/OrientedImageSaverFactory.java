/*
 * Creates ImageSavers whose Exif orientation comes from the camera's sensor orientation and lens
 * facing, both read from the CameraFactory passed in. Each saver gets the factory's context, then
 * the four right-angle sensor orientations map to a plain rotation for back cameras or a mirrored
 * tag for front cameras.
 */
package camera;

import android.hardware.camera2.CameraCharacteristics;
import android.media.Image;

import androidx.exifinterface.media.ExifInterface;

public final class OrientedImageSaverFactory implements ImageSaverFactory {

    public final CameraFactory camera;

    public OrientedImageSaverFactory(CameraFactory camera) {
        this.camera = camera;
    }

    @Override
    public ImageSaver createSaver(Image image) {
        ImageSaver saver = new ImageSaver(image, this.camera.context);
        boolean pIsFrontCamera =false;

        CameraCharacteristics characteristics =camera.cameraInfo.characteristics;
        Integer lensFacing =characteristics.get(CameraCharacteristics.LENS_FACING);
        // A missing LENS_FACING becomes -1, which matches no facing constant, so that camera is
        // treated as not front-facing.
        int facing = lensFacing  != null ? lensFacing : -1 ;
        pIsFrontCamera = facing==CameraCharacteristics.LENS_FACING_FRONT;

        int lSensorOrientation = camera.sensorOrientation;

        // Front cameras get the mirrored counterpart of each rotation, for example 90 gives
        // ORIENTATION_TRANSPOSE instead of ORIENTATION_ROTATE_90.
        if( (lSensorOrientation == 0) && (!pIsFrontCamera) ) {
            saver.exifOrientation = ExifInterface.ORIENTATION_NORMAL;
        }
        else if( (lSensorOrientation == 0) && pIsFrontCamera ) {
            saver.exifOrientation = ExifInterface.ORIENTATION_FLIP_HORIZONTAL;
        }
        else if( (lSensorOrientation == 180) && (!pIsFrontCamera) ) {
            saver.exifOrientation = ExifInterface.ORIENTATION_ROTATE_180;
        }
        else if( (lSensorOrientation == 180) && pIsFrontCamera ) {
            saver.exifOrientation = ExifInterface.ORIENTATION_FLIP_VERTICAL;
        }
        else if( (lSensorOrientation == 90) && (!pIsFrontCamera) ) {
            saver.exifOrientation = ExifInterface.ORIENTATION_ROTATE_90;
        }
        else if( (lSensorOrientation == 90) && pIsFrontCamera ) {
            saver.exifOrientation = ExifInterface.ORIENTATION_TRANSPOSE;
        }
        else if( (lSensorOrientation == 270) && (!pIsFrontCamera) ) {
            saver.exifOrientation = ExifInterface.ORIENTATION_ROTATE_270;
        }
        else if( (lSensorOrientation == 270) && pIsFrontCamera ) {
            saver.exifOrientation = ExifInterface.ORIENTATION_TRANSVERSE;
        }


        // Orientations other than 0, 90, 180 and 270 match no branch and leave exifOrientation at
        // its int default of 0, which is ExifInterface.ORIENTATION_UNDEFINED.
        return saver;
    }
}
