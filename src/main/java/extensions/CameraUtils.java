package extensions;

import android.hardware.camera2.CameraCharacteristics;

/**
 * Static helpers only; the private constructor blocks instances.
 */
public final class CameraUtils {
    private CameraUtils() {
    }

    /** Whether the camera lists the value under the key; a missing key lists nothing. */
    public static boolean containsValue(CameraCharacteristics characteristics, CameraCharacteristics.Key<int[]> key, int value) {
        int[] values = characteristics.get(key);
        if (values == null) {
            return false;
        }
        // An empty array also gives false.
        for (int item : values) {
            if (item == value) {
                return true;
            }
        }
        return false;
    }
}
