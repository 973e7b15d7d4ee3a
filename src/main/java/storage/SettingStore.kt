/*
 * Saves and loads the one CameraSetting as JSON in the default shared preferences. When nothing is
 * stored, loading returns a new CameraSetting with its defaults.
 */
package storage

import android.content.Context
import androidx.preference.PreferenceManager
import com.dallaren.photoremote.data.models.CameraSetting
import com.google.gson.Gson

/**
 * Keeps the CameraSetting as JSON under the "settings" key of the default shared preferences.
 */
class SettingStore(private val context: Context) {
    /**
     * This is a getter, so the preferences are looked up again on every access rather than held.
     */
    private val preferences get() = PreferenceManager.getDefaultSharedPreferences(context)

    fun loadSetting(): CameraSetting {
        val json = preferences.getString(KEY, null) ?: return CameraSetting()
        return Gson().fromJson(json, CameraSetting::class.java)
    }

    fun saveSetting(setting: CameraSetting) {
        // apply writes to disk in the background, but it updates the in-memory preferences at
        // once, so a loadSetting right after this call already sees the new JSON.
        preferences.edit().putString(KEY, Gson().toJson(setting)).apply()
    }

    private companion object {
        const val KEY = "settings"
    }
}
