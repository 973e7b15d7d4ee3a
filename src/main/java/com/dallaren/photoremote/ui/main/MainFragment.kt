/*
 * Builds the preference screen from R.xml.preferences and wires each key to a listener.
 * MainActionHandler gets codes 0 to 3 for folder, premium, watch app and help, and code 1 also
 * handles buy events from BillingViewModel. A billing client is created in onCreate, so it
 * connects each time the fragment is created. The chosen save folder comes back through
 * onActivityResult, is stored as a tree URI string under "folder" and shown as that preference's
 * summary. saveVideoQuality writes the video quality of one facing to SettingStore.
 */
package com.dallaren.photoremote.ui.main

import android.app.Activity
import android.content.Intent
import android.media.CamcorderProfile
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import app.main.listeners.CameraSettingsObserver
import app.main.listeners.DismissDialogListener
import app.main.listeners.MainActionHandler
import app.main.listeners.OverlayPermissionListener
import app.main.listeners.RemoteModeOffListener
import app.main.listeners.RemoteModeOnListener
import com.dallaren.photoremote.R
import com.dallaren.photoremote.billing.BillingClientLifecycle
import kotlinx.coroutines.launch
import storage.SettingStore
import viewmodel.BillingViewModel

/**
 * The settings screen: video quality of each camera, save folder, premium, watch app and help.
 */
class MainFragment : PreferenceFragmentCompat() {
    lateinit var billingClientLifecycle: BillingClientLifecycle
    lateinit var viewModel: BillingViewModel

    /**
     * Exposed as a plain field for Java callers; onActivityResult accepts a folder result only
     * with this request code.
     */
    @JvmField
    val folderRequestCode = 42
    val items = mutableListOf<Int>()
    val selectedItems = mutableListOf<Int>()
    /**
     * Ordered from highest to lowest quality; qualityLabels is keyed by the same CamcorderProfile
     * constants.
     */
    val qualityValues = listOf(
        CamcorderProfile.QUALITY_2160P,
        CamcorderProfile.QUALITY_1080P,
        CamcorderProfile.QUALITY_720P,
        CamcorderProfile.QUALITY_480P
    )
    val qualityLabels = mapOf(
        CamcorderProfile.QUALITY_2160P to "4K (2160p)",
        CamcorderProfile.QUALITY_1080P to "Full HD (1080p)",
        CamcorderProfile.QUALITY_720P to "HD (720p)",
        CamcorderProfile.QUALITY_480P to "SD (480p)"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        billingClientLifecycle = BillingClientLifecycle(requireContext())
        viewModel = BillingViewModel(billingClientLifecycle)
        viewModel.buyEvent.observe(this, MainActionHandler(1, this))
        lifecycleScope.launch { CameraSettingsObserver() }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences, rootKey)
        findPreference<Preference>("video_resolution_back")?.onPreferenceChangeListener = RemoteModeOnListener(this)
        findPreference<Preference>("video_resolution_front")?.onPreferenceChangeListener = RemoteModeOffListener(this)
        findPreference<Preference>("folder")?.onPreferenceClickListener = MainActionHandler(0, this)
        findPreference<Preference>("upgrade_premium")?.onPreferenceClickListener = MainActionHandler(1, this)
        findPreference<Preference>("watch_app")?.onPreferenceClickListener = MainActionHandler(2, this)
        findPreference<Preference>("help")?.onPreferenceClickListener = MainActionHandler(3, this)
        showFolder()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Asked only on Android Q and later and only while the overlay permission is missing, so
        // the dialog returns on each view creation until it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Settings.canDrawOverlays(requireContext())) {
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.overlay_title)
                .setMessage(R.string.overlay_message)
                .setPositiveButton(R.string.overlay_allow, OverlayPermissionListener(this))
                .setNegativeButton(R.string.overlay_later, DismissDialogListener())
                .show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val tree = data?.data
        if (requestCode == folderRequestCode && resultCode == Activity.RESULT_OK && tree != null) {
            // A persistable read and write grant keeps the stored tree URI usable after the app
            // restarts.
            requireContext().contentResolver.takePersistableUriPermission(
                tree, Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
            PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
                .putString("folder", tree.toString()).apply()
            showFolder()
        }
    }

    private fun showFolder() {
        val folder = PreferenceManager.getDefaultSharedPreferences(requireContext()).getString("folder", "")
        // A missing or empty folder leaves the summary from the preference XML.
        if (!folder.isNullOrEmpty()) {
            findPreference<Preference>("folder")?.summary = folder
        }
    }

    /** The premium gate: true only when the stored settings say premium. */
    fun hasCameras(): Boolean = SettingStore(requireContext()).loadSetting().isPremium

    companion object {
        const val TAG = "MainFragment"

        @JvmStatic
        fun saveVideoQuality(fragment: MainFragment, quality: Int, back: Boolean) {
            // Loads the stored setting fresh, changes one field and saves it all back, so the
            // other fields keep their stored values.
            val store = SettingStore(fragment.requireContext())
            val setting = store.loadSetting()
            if (back) {
                setting.qualityVideoBack = quality
            } else {
                setting.qualityVideoFont = quality
            }
            store.saveSetting(setting)
        }
    }
}
