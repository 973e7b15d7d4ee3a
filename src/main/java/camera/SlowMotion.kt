@file:JvmName("SlowMotion")

package camera

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraMetadata

/** Whether the camera records constrained high-speed (slow-motion) video. */
fun CameraCharacteristics.isSlowMotionSupported(): Boolean =
    get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES)
        ?.contains(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_CONSTRAINED_HIGH_SPEED_VIDEO) == true
