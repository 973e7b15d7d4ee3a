/*
 * Holds the open camera's device, session, preview request builder, readers and recorder as public
 * fields that CameraFactory and the session callbacks fill in and read. Every completed frame of
 * the repeating preview goes through callback. When state has been set to STATE_WAITING_CAPTURE,
 * the next completion puts it back to STATE_PREVIEW and fires one still into photoReader, using
 * the preview's flash mode and zoom crop. close tears down the recorder, session, device and photo
 * reader in that order and resets the flags, so it can run again before a camera is reopened.
 */
package camera;

import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;

import capture.CaptureUtils;

/**
 * The open camera: its device, session, requests, readers and recorder. A capture that finds
 * state at STATE_WAITING_CAPTURE takes the still into photoReader; busy holds until it is saved.
 */
public final class CameraController {
    public static final int STATE_PREVIEW = 0;
    public static final int STATE_WAITING_CAPTURE = 2;

    public final CameraManager cameraManager;
    public String cameraId;
    public CameraDevice cameraDevice;
    public CameraCharacteristics cameraCharacteristics;
    public CameraCaptureSession captureSession;
    public CaptureRequest.Builder previewBuilder;
    public Surface previewSurface;
    public ImageReader photoReader;
    public Handler handler;
    /**
     * Volatile because callback reads and resets it on the handler thread, while other threads set
     * it to ask for a capture.
     */
    public volatile int state = STATE_PREVIEW;
    public volatile boolean busy;
    public MediaRecorder mediaRecorder;
    public boolean isRecording;
    public String flashMode = "off";
    public float zoom = 1.0f;
    public int sensorOrientation;

    public final CameraCaptureSession.CaptureCallback callback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
            // Resetting state before captureStill means only the first frame completed after the
            // request triggers a still, since later frames see STATE_PREVIEW again.
            if (state == STATE_WAITING_CAPTURE) {
                state = STATE_PREVIEW;
                captureStill();
            }
        }
    };

    public CameraController(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    private void captureStill() {
        // With the camera closed or not yet configured the request is dropped quietly and busy is
        // left unchanged.
        if (cameraDevice == null || captureSession == null || photoReader == null) {
            return;
        }
        // busy is set before the capture is sent; if sending fails, no image reaches photoReader
        // to clear it, so the catch below clears it.
        busy = true;
        try {
            CaptureRequest.Builder still = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            still.addTarget(photoReader.getSurface());
            CaptureUtils.applyFlash(still, flashMode);
            Rect crop = getZoomRect(zoom);
            if (crop != null) {
                still.set(CaptureRequest.SCALER_CROP_REGION, crop);
            }
            // No capture callback is passed, so the still's own completion never reaches callback
            // and cannot start another still.
            captureSession.capture(still.build(), null, handler);
        } catch (CameraAccessException | IllegalStateException e) {
            busy = false;
            Log.e("CAMERA", "capture " + e);
        }
    }

    /** The centred crop of the active array that shows it at the given zoom. */
    public Rect getZoomRect(float zoom) {
        Rect active = cameraCharacteristics == null ? null
                : cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        if (active == null) {
            return null;
        }
        // Example: a 4000x3000 active array at zoom 2 gives a 2000x1500 crop with left =
        // active.left + 1000 and top = active.top + 750; zoom 1 returns the whole array.
        int width = Math.round(active.width() / zoom);
        int height = Math.round(active.height() / zoom);
        int left = active.left + (active.width() - width) / 2;
        int top = active.top + (active.height() - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    public void close() {
        // The recorder is stopped and released before its session closes, and only while
        // isRecording is set.
        if (isRecording) {
            mediaRecorder.stop();
            mediaRecorder.release();
            isRecording = false;
        }
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        if (photoReader != null) {
            photoReader.close();
            photoReader = null;
        }
        // Both flags are reset so a reopened camera starts in preview and not waiting for or
        // blocked by an old capture.
        state = STATE_PREVIEW;
        busy = false;
    }
}
