/*
 * Accepts a new preference value only when the fragment has cameras or the value's text is "4",
 * then saves it through MainFragment.saveVideoQuality with false; any other value is rejected.
 */
package app.main.listeners;

import androidx.preference.Preference;

import com.dallaren.photoremote.ui.main.MainFragment;

import kotlin.jvm.internal.Intrinsics;

public final class RemoteModeOffListener implements Preference.OnPreferenceChangeListener {

    public final MainFragment fragment;

    public RemoteModeOffListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        if (fragment.hasCameras() || Intrinsics.areEqual(obj != null ? obj.toString() : null, "4")) {
            // A null value passes only when hasCameras() is true, and it then becomes "null",
            // which Integer.parseInt rejects with NumberFormatException.
            String value = String.valueOf(obj);
            MainFragment.saveVideoQuality(fragment, Integer.parseInt(value), false);
            return true;
        }
        return false;
    }
}
