package camera;

import android.hardware.camera2.CameraCharacteristics;

/**
 * One camera of the phone: its id, whether it faces back, what it supports, and its
 * characteristics once chosen.
 */
public final class CameraInfo {
    public final String id;
    public final boolean back;
    public final boolean isSlowMotionSupported;
    public final boolean hasFlash;
    /**
     * Not set by the constructor; chooseCamera fills it, and loadConfig reads the JPEG sizes from
     * it.
     */
    public CameraCharacteristics characteristics;

    public CameraInfo(String id, boolean back, boolean isSlowMotionSupported, boolean hasFlash) {
        this.id = id;
        this.back = back;
        this.isSlowMotionSupported = isSlowMotionSupported;
        this.hasFlash = hasFlash;
    }

    public boolean isBack() {
        return back;
    }
}
