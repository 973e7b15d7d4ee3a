/*
 * Each time the purchases flow emits, this rebuilds the camera video-quality settings screen. It
 * first stores the premium flag into the JSON-encoded CameraSetting kept in default
 * SharedPreferences. It then picks one front and one back camera and lists which CamcorderProfile
 * quality levels each supports. Those lists fill the fragment's shared items and selectedItems
 * lists and two dropdown preferences, with "(PRO)" marked on entries for non-premium users. The
 * saved choices are restored last. Because collectLatest is used, a new purchases emission cancels
 * a run still in progress and starts over.
 */
package app.main.listeners

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.media.CamcorderProfile
import android.util.Log
import androidx.preference.DropDownPreference
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import camera.CameraInfo
import camera.isSlowMotionSupported
import com.google.gson.Gson
import com.dallaren.photoremote.R
import com.dallaren.photoremote.data.models.CameraSetting
import com.dallaren.photoremote.ui.main.MainFragment
import kotlinx.coroutines.flow.collectLatest

suspend fun MainFragment.CameraSettingsObserver() {
    (viewModel.purchases.collectLatest {
        Log.d("MainFragment", "purchases ${it.size}")
        // Any purchase at all counts as premium, and an empty list means the free tier.
        val premium = it.isNotEmpty()

        val context = requireContext()
        val settings: CameraSetting
        val savedSettings =
            PreferenceManager.getDefaultSharedPreferences(context)
                .getString("settings", null)

        // With no saved JSON yet, the default CameraSetting is used, so a fresh install still gets
        // a stored settings object below.
        if (savedSettings != null) {
            settings = Gson().fromJson(savedSettings, CameraSetting::class.java)
        } else {
            settings = CameraSetting()
        }
        settings.isPremium = premium
        // The updated flag is written back before anything else, so the second read further down
        // sees it.
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .putString("settings", Gson().toJson(settings))
            .apply()
        if (premium) {
            findPreference<Preference>("upgrade_premium")?.summary =
                resources.getString(R.string.premiumed)
        }
        val cameraManager = requireActivity().getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val cameraInfos = mutableListOf<CameraInfo>()
        val cameraIdList = cameraManager.cameraIdList
        // Only cameras reporting the BACKWARD_COMPATIBLE capability are kept, and a camera with no
        // capability array is dropped.
        cameraIdList.filter {
            cameraManager.getCameraCharacteristics(it)
                .get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES)
                ?.contains(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE) ?: false && true
        }.forEach {
            val characteristics = cameraManager.getCameraCharacteristics(it)
            // The lens-facing value is required to be present here. A facing other than front or
            // back maps to null, and that camera is skipped below.
            val isBack = when (characteristics[CameraCharacteristics.LENS_FACING]!!) {
                CameraMetadata.LENS_FACING_BACK -> true
                CameraMetadata.LENS_FACING_FRONT -> false
                else -> null
            }
            val isSlowMotionSupported = characteristics.isSlowMotionSupported()
            if (isBack != null)
                cameraInfos.add(
                    CameraInfo(
                        it,
                        isBack,
                        isSlowMotionSupported,
                        characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true
                    )
                )

        }
        // This falls back to the first camera when no front camera exists, so both IDs are always
        // set. For example, with only back camera "0", front and back both use "0".
        var videoCameraFront = cameraInfos[0]

        for (cameraInfo in cameraInfos) {
            if (!cameraInfo.isBack) {
                videoCameraFront = cameraInfo; break
            }
        }

        var videoCameraBack = cameraInfos[0]

        for (cameraInfo in cameraInfos) {
            if (cameraInfo.isBack) {
                videoCameraBack = cameraInfo; break
            }
        }
        val videoCameraIDFront = videoCameraFront.id
        val videoCameraIDBack = videoCameraBack.id
        // The lists are cleared because the block re-runs on every purchases emission and would
        // otherwise accumulate duplicates.
        items.clear()
        selectedItems.clear()
        // The camera IDs are parsed as ints for CamcorderProfile. items collects the front
        // camera's qualities and selectedItems the back camera's, each in qualityValues order.
        for (i in qualityValues) {
            if (CamcorderProfile.hasProfile(videoCameraIDFront.toInt(), i)) {
                items.add(i)
            }
            if (CamcorderProfile.hasProfile(videoCameraIDBack.toInt(), i)) {
                selectedItems.add(i)
            }
        }
        val videoResolutionListenerFront = ArrayList<String?>()
        val videoResolutionListenerBack = ArrayList<String?>()

        for (i in items)
            // Non-premium users see "(PRO)" on every label except quality 4. A quality with no
            // label in qualityLabels adds no entry.
            qualityLabels[i]?.let { it ->
                if(!premium && i != 4)
                    videoResolutionListenerFront.add("$it (PRO)")
                else
                    videoResolutionListenerFront.add(it)
            }
        for (i in selectedItems)
            qualityLabels[i]?.let {
                if(!premium && i != 4)
                    videoResolutionListenerBack.add("$it (PRO)")
                else videoResolutionListenerBack.add(it)
            }
        val videoResolutionFront = findPreference<DropDownPreference>("video_resolution_front")
        val videoResolutionBack = findPreference<DropDownPreference>("video_resolution_back")
        if (videoResolutionFront != null) {
            // The entry values are the quality numbers as strings, in the same order as the labels
            // built above.
            videoResolutionFront.entries =
                videoResolutionListenerFront.toTypedArray()
            videoResolutionFront.entryValues =
                items.map { it.toString() }.toTypedArray()
        }
        if (videoResolutionBack != null) {
            videoResolutionBack.entries = videoResolutionListenerBack.toTypedArray()
            videoResolutionBack.entryValues =
                selectedItems.map { it.toString() }.toTypedArray()
        }

        // This re-reads the JSON just written, so it reflects the current premium flag.
        val savedSettings2 =
            PreferenceManager.getDefaultSharedPreferences(context)
                .getString("settings", null)
        val settingsCamera: CameraSetting
        if (savedSettings2 != null) {
            settingsCamera = Gson().fromJson(savedSettings2, CameraSetting::class.java)
        } else {
            settingsCamera = CameraSetting()
        }
        // The stored quality is stringified to match the entryValues format.
        videoResolutionBack?.value = settingsCamera.qualityVideoBack.toString()
        videoResolutionFront?.value = settingsCamera.qualityVideoFont.toString()
    })
}
