/*
 * Finds, opens and runs one phone camera for remote control. chooseCamera picks a camera by the
 * stored facing, and loadConfig uses it to report flash modes and JPEG sizes. openCamera fills
 * CameraController: it starts a background HandlerThread once, makes the preview and photo
 * ImageReaders, then asks CameraManager to open the device. From there control moves through
 * callbacks on that thread. onOpened calls startPreview, which builds a session over both reader
 * surfaces and starts the repeating preview. Each preview frame reaches sendPreviewFrame, which
 * Base64-encodes the JPEG bytes and hands them to ConsumerFactory.
 */
package camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Base64;
import android.util.Log;
import android.util.Size;
import android.view.OrientationEventListener;
import android.view.Surface;

import capture.CaptureUtils;

import com.dallaren.photoremote.data.models.CameraConfig;
import com.dallaren.photoremote.data.models.CameraSetting;
import com.dallaren.photoremote.data.models.SmartSize;
import com.dallaren.photoremote.services.ConsumerFactory;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import storage.SettingStore;

/**
 * Runs the phone's camera for the remote: chooses the stored facing's camera, opens it with a
 * repeating preview into previewReader (sent to the watch while the setting asks for preview)
 * and a photoReader for stills. Building one opens nothing.
 */
public final class CameraFactory {
    private static final String TAG = "CameraFactory";
    /**
     * Caps the preview width; the default preview size is 640x480, since 640 * 3 / 4 = 480.
     */
    private static final int PREVIEW_WIDTH = 640;

    public final Context context;
    public CameraSetting cameraSetting;
    public CameraInfo cameraInfo;
    public final CameraController cameraController;
    public ImageReader previewReader;
    public HandlerThread backgroundThread;
    public final OrientationEventListener orientationListener;
    public int sensorOrientation;
    private Size previewSize = new Size(PREVIEW_WIDTH, PREVIEW_WIDTH * 3 / 4);

    public CameraFactory(Context context) {
        this.context = context;
        // The setting is read once here; later changes go through the cameraSetting field, and
        // saveSettings writes it back.
        this.cameraSetting = new SettingStore(context).loadSetting();
        this.cameraController = new CameraController((CameraManager) context.getSystemService(Context.CAMERA_SERVICE));
        this.orientationListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
            }
        };
    }

    /** The camera whose facing matches the stored setting, else the first; null with none. */
    public CameraInfo chooseCamera() {
        CameraManager manager = cameraController.cameraManager;
        CameraInfo first = null;
        try {
            // The order of the id list decides the fallback. Example: with "0" back and "1" front,
            // and a setting that is not back, "0" becomes first and "1" is returned. A camera with
            // no LENS_FACING counts as not back.
            for (String id : manager.getCameraIdList()) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                boolean back = facing != null && facing == CameraCharacteristics.LENS_FACING_BACK;
                CameraInfo info = new CameraInfo(id, back, SlowMotion.isSlowMotionSupported(characteristics),
                        Boolean.TRUE.equals(characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)));
                // Kept on the info so loadConfig can read JPEG sizes without asking the manager
                // again.
                info.characteristics = characteristics;
                if (back == cameraSetting.isBack()) {
                    return info;
                }
                if (first == null) {
                    first = info;
                }
            }
        } catch (CameraAccessException e) {
            // On an access error, the first camera seen so far, or null, is returned.
            Log.e(TAG, "cameras " + e);
        }
        return first;
    }

    public void openCamera(String id) {
        CameraController controller = cameraController;
        // The thread and handler are made once and reused on every reopen; this has to come before
        // setPreviewSize, which registers the preview listener on controller.handler.
        if (backgroundThread == null) {
            backgroundThread = new HandlerThread("CameraBackground");
            backgroundThread.start();
            controller.handler = new Handler(backgroundThread.getLooper());
        }
        // Releases the previous device, session and photo reader before opening; previewReader
        // belongs to the factory and survives.
        controller.close();
        try {
            CameraCharacteristics characteristics = controller.cameraManager.getCameraCharacteristics(id);
            controller.cameraId = id;
            controller.cameraCharacteristics = characteristics;
            Integer orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            // A camera that reports no orientation is treated as 0.
            sensorOrientation = orientation == null ? 0 : orientation;
            controller.sensorOrientation = sensorOrientation;
            controller.flashMode = cameraSetting.getFlash();
            // The preview reader is only made on the first open, so a size set earlier through
            // configure is kept.
            if (previewReader == null) {
                setPreviewSize(previewSize);
            }
            Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
            // Front and back cameras have separate stored resolutions; a camera whose facing is
            // unknown uses the front one.
            SmartSize stored = facing != null && facing == CameraCharacteristics.LENS_FACING_BACK
                    ? cameraSetting.getResolutionBack() : cameraSetting.getResolutionFront();
            // Without a stored size, the largest JPEG size is used.
            Size photoSize = stored != null ? stored.toSize() : largestJpegSize(characteristics);
            controller.photoReader = ImageReader.newInstance(photoSize.getWidth(), photoSize.getHeight(), ImageFormat.JPEG, 2);
            // The device arrives later on controller.handler, so nothing after this call can use
            // cameraDevice yet.
            controller.cameraManager.openCamera(id, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    controller.cameraDevice = camera;
                    startPreview();
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    // onError goes through this path too: the device is closed and cleared, while
                    // the session and readers remain until the next close.
                    camera.close();
                    controller.cameraDevice = null;
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    Log.e(TAG, "camera error " + error);
                    onDisconnected(camera);
                }
            }, controller.handler);
        } catch (CameraAccessException | SecurityException | IllegalArgumentException e) {
            // Failures are only logged; no open callback runs, so no preview starts.
            Log.e(TAG, "openCamera " + e);
        }
    }

    private void startPreview() {
        CameraController controller = cameraController;
        try {
            // Only called from onOpened, so cameraDevice is set, and previewReader exists because
            // openCamera made it before opening.
            CaptureRequest.Builder builder = controller.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            controller.previewSurface = previewReader.getSurface();
            builder.addTarget(controller.previewSurface);
            CaptureUtils.applyFlash(builder, controller.flashMode);
            Rect crop = controller.getZoomRect(controller.zoom);
            if (crop != null) {
                builder.set(CaptureRequest.SCALER_CROP_REGION, crop);
            }
            controller.previewBuilder = builder;
            // Both surfaces have to be in the session now, because captureStill later targets
            // photoReader's surface in this same session without reconfiguring it.
            List<Surface> surfaces = Arrays.asList(controller.previewSurface, controller.photoReader.getSurface());
            controller.cameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    controller.captureSession = session;
                    try {
                        // The repeating request carries controller.callback, which is how a
                        // pending still is noticed on the next completed frame.
                        session.setRepeatingRequest(controller.previewBuilder.build(), controller.callback, controller.handler);
                    } catch (CameraAccessException | IllegalStateException e) {
                        Log.e(TAG, "preview " + e);
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    Log.e(TAG, "preview session could not be configured");
                }
            }, controller.handler);
        } catch (CameraAccessException | IllegalStateException e) {
            Log.e(TAG, "startPreview " + e);
        }
    }

    /** The camera's JPEG sizes, or null when it lists none. */
    private static Size[] jpegSizes(CameraCharacteristics characteristics) {
        StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        return map == null ? null : map.getOutputSizes(ImageFormat.JPEG);
    }

    private static Size largestJpegSize(CameraCharacteristics characteristics) {
        // Starting from 640x480 means a camera that lists no sizes, or only smaller ones, still
        // gets that size. Areas are compared as long; ties keep the earlier size. Example:
        // 4000x3000 (12,000,000) beats 3840x2160 (8,294,400).
        Size largest = new Size(PREVIEW_WIDTH, PREVIEW_WIDTH * 3 / 4);
        Size[] sizes = jpegSizes(characteristics);
        if (sizes != null) {
            for (Size size : sizes) {
                if ((long) size.getWidth() * size.getHeight() > (long) largest.getWidth() * largest.getHeight()) {
                    largest = size;
                }
            }
        }
        return largest;
    }

    private void setPreviewSize(Size size) {
        // A new reader only reaches the camera at the next startPreview, because a running session
        // keeps the surface it was built with.
        if (previewReader != null) {
            previewReader.close();
        }
        previewSize = size;
        previewReader = ImageReader.newInstance(size.getWidth(), size.getHeight(), ImageFormat.JPEG, 2);
        previewReader.setOnImageAvailableListener(this::sendPreviewFrame, cameraController.handler);
    }

    private void sendPreviewFrame(ImageReader reader) {
        // acquireLatestImage drops older queued frames, so a slow send skips frames instead of
        // queuing them. The finally closes every image, even when preview is off, which frees the
        // reader's two slots.
        Image image = reader.acquireLatestImage();
        if (image == null) {
            return;
        }
        try {
            if (cameraSetting.isPreview()) {
                // A JPEG image has one plane that holds the compressed bytes, and the whole
                // remaining buffer is copied.
                ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                byte[] bytes = new byte[buffer.remaining()];
                buffer.get(bytes);
                ConsumerFactory.Companion.getInstance(context).sendPreview(Base64.encodeToString(bytes, Base64.NO_WRAP));
            }
        } finally {
            image.close();
        }
    }

    /** Makes the preview reader fit a recording of the given size and aspect ratio. */
    public void configure(Size size, float ratio) {
        // Example: a 1920x1080 recording at ratio 1.778 gives width 640 and height round(640 /
        // 1.778) = 360.
        int width = Math.min(size.getWidth(), PREVIEW_WIDTH);
        setPreviewSize(new Size(width, Math.round(width / ratio)));
    }

    public Size getPreviewSize() {
        return previewSize;
    }

    public void saveSettings() {
        new SettingStore(context).saveSetting(cameraSetting);
    }

    /** What the chosen camera can do: its flash modes and its JPEG sizes. */
    public CameraConfig loadConfig() {
        CameraConfig config = new CameraConfig();
        // This calls chooseCamera again, so it reflects the stored facing rather than whichever
        // camera is currently open.
        CameraInfo info = chooseCamera();
        if (info == null) {
            return config;
        }
        config.setFlashSupported(info.hasFlash);
        if (info.hasFlash) {
            // These four names are the modes applyFlash handles.
            config.setFlash(Arrays.asList("off", "on", "auto", "torch"));
        }
        Size[] sizes = jpegSizes(info.characteristics);
        if (sizes != null) {
            List<SmartSize> resolution = new ArrayList<>();
            for (Size size : sizes) {
                resolution.add(new SmartSize(size.getWidth(), size.getHeight()));
            }
            config.setResolution(resolution);
        }
        return config;
    }
}
