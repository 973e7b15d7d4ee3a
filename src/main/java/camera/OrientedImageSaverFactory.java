package camera;

import android.hardware.camera2.CameraCharacteristics;
import android.media.Image;

/**
 * Builds one ImageSaver per captured Image and sets its Exif orientation from the camera's sensor
 * orientation and lens facing.
 */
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
        Integer keyString =characteristics.get(CameraCharacteristics.LENS_FACING);
        // A missing LENS_FACING value becomes -1, so such a camera is handled as not front facing.
        int facing = keyString  != null ? ((Integer) keyString ) : -1 ;
        pIsFrontCamera = facing==CameraCharacteristics.LENS_FACING_FRONT;

        // Only 0, 90, 180 and 270 are matched below; any other value leaves exifOrientation at its
        // default of 0.
        int lSensorOrientation = camera.sensorOrientation;

        // Front cameras get the mirrored counterpart of each rotation, for example 90 gives 5
        // instead of 6.
        if( (lSensorOrientation == 0) && (!pIsFrontCamera) ) {
            //ExifInterface.ORIENTATION_NORMAL
            saver.exifOrientation = 1;
        }
        else if( (lSensorOrientation == 0) && pIsFrontCamera ) {
            //ExifInterface.ORIENTATION_FLIP_HORIZONTAL,
            saver.exifOrientation = 2;
        }
        else if( (lSensorOrientation == 180) && (!pIsFrontCamera) ) {
            //ExifInterface.ORIENTATION_ROTATE_180,
            saver.exifOrientation = 3;
        }
        else if( (lSensorOrientation == 180) && pIsFrontCamera ) {
            //ExifInterface.ORIENTATION_FLIP_VERTICAL,
            saver.exifOrientation = 4;
        }
        else if( (lSensorOrientation == 90) && (!pIsFrontCamera) ) {
            //ExifInterface.ORIENTATION_ROTATE_90, 6
            saver.exifOrientation = 6;
        }
        else if( (lSensorOrientation == 90) && pIsFrontCamera ) {
            //ExifInterface.ORIENTATION_TRANSPOSE, 5
            saver.exifOrientation = 5;
        }
        else if( (lSensorOrientation == 270) && (!pIsFrontCamera) ) {
            //ExifInterface.ORIENTATION_ROTATE_270, 8
            saver.exifOrientation = 8;
        }
        else if( (lSensorOrientation == 270) && pIsFrontCamera ) {
            //ExifInterface.ORIENTATION_TRANSVERSE, 7
            saver.exifOrientation = 7;
        }


        return saver;
    }
}
