/*
 * Used for a recording session. Once configured, it replaces the controller's session and repeats
 * previewBuilder's request with the same capture callback, then starts mediaRecorder. isRecording
 * is set only after both steps succeed, and close relies on that flag to stop the recorder, so a
 * failure leaves it false.
 */
package camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.util.Log;

/**
 * The record session: once configured it becomes the controller's session, repeats the record
 * request and starts the recorder.
 */
public final class SessionStateCallback extends CameraCaptureSession.StateCallback {
    private final CameraController controller;

    public SessionStateCallback(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void onConfigured(CameraCaptureSession session) {
        controller.captureSession = session;
        try {
            session.setRepeatingRequest(controller.previewBuilder.build(), controller.callback, controller.handler);
            controller.mediaRecorder.start();
            controller.isRecording = true;
        } catch (CameraAccessException | IllegalStateException e) {
            Log.e("CAMERA", "record session " + e);
        }
    }

    @Override
    public void onConfigureFailed(CameraCaptureSession session) {
        Log.e("CAMERA", "record session could not be configured");
    }
}
