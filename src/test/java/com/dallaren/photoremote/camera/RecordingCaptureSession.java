/*
 * A Robolectric shadow for the camera capture session. Instead of sending requests anywhere, it
 * stores the latest single capture and the latest repeating request in static fields for the test
 * to read. It applies only to tests that name it in their @Config shadows. Because the fields are
 * static, they keep whatever the last test that used the shadow stored.
 */
package com.dallaren.photoremote.camera;

import android.hardware.camera2.CameraCaptureSession.CaptureCallback;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.impl.CameraCaptureSessionImpl;
import android.os.Handler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;

/** A capture session that keeps the last single and repeating requests it was given. */
@Implements(value = CameraCaptureSessionImpl.class, isInAndroidSdk = false)
public class RecordingCaptureSession extends ShadowCameraCaptureSessionImpl {
    /**
     * volatile, so a request stored on the camera's thread is visible when the test thread reads
     * it.
     */
    public static volatile CaptureRequest lastRepeating;
    public static volatile CaptureRequest lastCapture;

    @Implementation
    @Override
    protected int capture(CaptureRequest request, CaptureCallback callback, Handler handler) {
        lastCapture = request;
        // Returns a fixed sequence id of 1 and never calls the callback, so no capture ever
        // completes through this path.
        return 1;
    }

    @Implementation
    @Override
    protected int setRepeatingRequest(CaptureRequest request, CaptureCallback callback, Handler handler) {
        lastRepeating = request;
        return 1;
    }
}
