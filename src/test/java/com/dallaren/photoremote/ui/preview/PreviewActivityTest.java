/*
 * Robolectric test of PreviewActivity launched with the hide extra set. It checks that the
 * activity starts CameraForegroundService and moves its task to the back. It then checks that the
 * activity stays open after a MessageEvent with code 3 but finishes after one with code 100, both
 * posted on the default EventBus.
 */
package com.dallaren.photoremote.ui.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dallaren.photoremote.TestSupport;
import com.dallaren.photoremote.services.CameraForegroundService;
import com.dallaren.photoremote.services.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    @Test
    public void startsTheCameraAndClosesWhenTheLinkIsLost() {
        TestSupport.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class).putExtra("hide", true);
        try (ActivityController<PreviewActivity> controller = Robolectric.buildActivity(PreviewActivity.class, intent).setup()) {
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(CameraForegroundService.class.getName(), service.getComponent().getClassName());
            assertTrue(shadowOf(controller.get()).isTaskMovedToBack());
            EventBus.getDefault().post(new MessageEvent(3, ""));
            assertFalse(controller.get().isFinishing());
            // Each isFinishing check comes straight after its post, with no looper idle, so the
            // activity must react to the event within the post call itself.
            EventBus.getDefault().post(new MessageEvent(100, ""));
            assertTrue(controller.get().isFinishing());
        }
    }
}
