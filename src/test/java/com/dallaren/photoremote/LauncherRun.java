/*
 * Starts the launcher activity under Robolectric with fresh singletons and two fake cameras. It
 * then prints the activity title, followed by the title and summary of each preference at the top
 * level of the main screen. It asserts nothing. So it fails only if setup throws, or if the
 * fragment is not found under its tag and the next call throws a NullPointerException.
 */
package com.dallaren.photoremote;

import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import com.dallaren.photoremote.ui.main.MainActivity;
import com.dallaren.photoremote.ui.main.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start: runs the launcher activity and prints what its screen shows. */
@RunWith(RobolectricTestRunner.class)
public class LauncherRun {
    @Test
    public void start() {
        // reset must come before anything else, so the EventBus and factory singletons left by
        // other tests do not carry over into this run.
        TestSupport.reset();
        TestSupport.addCameras(RuntimeEnvironment.getApplication());
        // try-with-resources closes the controller when the block ends, even if printing throws.
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            // The fragment is found by its tag. The cast assumes the activity added a MainFragment
            // during setup.
            MainFragment fragment = (MainFragment) activity.getSupportFragmentManager().findFragmentByTag(MainFragment.TAG);
            PreferenceScreen screen = fragment.getPreferenceScreen();
            System.out.println("== " + activity.getTitle() + " ==");
            // Only the screen's direct children are printed. A category appears as one line,
            // without the preferences inside it.
            for (int i = 0; i < screen.getPreferenceCount(); i++) {
                Preference preference = screen.getPreference(i);
                System.out.println(preference.getTitle() + ": " + preference.getSummary());
            }
        }
    }
}
