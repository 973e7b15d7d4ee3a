/*
 * Tests the watch link through the consumer factory against the test SAPeerAgent, which records
 * every string the phone sends and every file it is sent. Commands arrive on channel 104 as JSON
 * MessageGear objects. The tests check which MessageEvent each command posts on the EventBus and
 * which reply goes back. They also check how camera events, a lost link, preview frames and file
 * transfers reach the watch. Replies are sent on other threads, so the assertions poll through
 * TestSupport.await.
 */
package com.dallaren.photoremote.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.dallaren.photoremote.TestSupport;
import com.dallaren.photoremote.ui.preview.PreviewActivity;
import com.google.gson.Gson;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessoryfiletransfer.SAFileTransfer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import storage.SettingStore;

@RunWith(RobolectricTestRunner.class)
public class WatchLinkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final TestSupport.EventLog log = new TestSupport.EventLog();
    private ConsumerFactory factory;

    @Before
    public void setUp() {
        // reset comes first, so the factory singleton and any watch attached by an earlier test
        // are gone before getInstance builds a new factory.
        TestSupport.reset();
        EventBus.getDefault().register(log);
        factory = ConsumerFactory.Companion.getInstance(app);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(log);
    }

    private SAPeerAgent connect() {
        // The watch must be attached before requestAgent looks for a peer. Without one,
        // requestAgent takes the path tested below.
        SAPeerAgent watch = SAPeerAgent.attach();
        factory.requestAgent();
        return watch;
    }

    private static String json(String type, String data) {
        // Builds a command in wire form: a MessageGear with a type and data, serialised as JSON.
        return new Gson().toJson(new MessageGear(type, data));
    }

    private MessageGear lastReply(SAPeerAgent watch, int count) throws InterruptedException {
        // Waits until at least count strings have arrived. It then requires the count-th one to
        // start with "104:" and parses the JSON after those four characters.
        TestSupport.await(() -> watch.received.size() >= count);
        String last = watch.received.get(count - 1);
        assertTrue(last, last.startsWith("104:"));
        return new Gson().fromJson(last.substring(4), MessageGear.class);
    }

    @Test
    public void connectsToTheAttachedWatch() {
        connect();
        assertNotNull(factory.getMConsumerService().getConnectionHandler());
        assertTrue(EventBus.getDefault().isRegistered(factory));
    }

    @Test
    public void withNoWatchTheUserIsTold() {
        // With no watch attached, the user gets a toast, no connection handler is set, and the
        // factory stays off the bus.
        factory.requestAgent();
        assertEquals("No connect to Galaxy Watch", ShadowToast.getTextOfLatestToast());
        assertNull(factory.getMConsumerService().getConnectionHandler());
        assertFalse(EventBus.getDefault().isRegistered(factory));
    }

    @Test
    public void commandsBecomeEventsAndAreAnswered() throws Exception {
        SAPeerAgent watch = connect();
        // Each row lists the command type, the data sent, the MessageEvent type expected on the
        // bus, and the reply type expected. Only control_video is answered with its own type. The
        // others are answered with setting_ok.
        String[][] commands = {
            {"switch_camera", "", "7", "setting_ok"},
            {"switch_flash", "on", "8", "setting_ok"},
            {"zoom", "1", "14", "setting_ok"},
            {"preview", "", "10", "setting_ok"},
            {"resolution", "{\"width\":640,\"height\":480}", "12", "setting_ok"},
            {"focus", "{\"x\":1,\"y\":2}", "13", "setting_ok"},
            {"control_video", "pause", "17", "control_video"},
        };
        int replies = 0;
        for (String[] command : commands) {
            watch.sendToPhone(104, json(command[0], command[1]));
            // Replies are counted one per command, so each wait looks for exactly the next reply.
            MessageGear reply = lastReply(watch, ++replies);
            assertEquals(command[0], command[3], reply.getType());
            MessageEvent event = log.events.get(log.events.size() - 1);
            assertEquals(command[0], Integer.parseInt(command[2]), event.getType());
            String expected = command[0].equals("switch_camera") || command[0].equals("preview") ? "" : command[1];
            assertEquals(expected, event.getContent());
        }
        // control_video's reply echoes the data it was sent, here "pause".
        assertEquals("pause", lastReply(watch, replies).getData());

        watch.sendToPhone(104, json("record_video", "start"));
        watch.sendToPhone(104, json("capture_photo", ""));
        // record_video and capture_photo post events 6 and 5, in that order, only once the main
        // looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> types = log.types();
        assertEquals(List.of(6, 5), types.subList(types.size() - 2, types.size()));
        // After a 100 ms pause the reply count is unchanged, so neither of those two commands is
        // answered.
        Thread.sleep(100);
        assertEquals(replies, watch.received.size());
    }

    @Test
    public void timerIsStoredAndUnknownTypesGetNoAnswer() throws Exception {
        SAPeerAgent watch = connect();
        watch.sendToPhone(104, json("timer", "5"));
        watch.sendToPhone(104, json("dance", "now"));
        // timer is answered with setting_ok and saved as 5, without posting any event.
        assertEquals("setting_ok", lastReply(watch, 1).getType());
        assertEquals(5, new SettingStore(app).loadSetting().getTimer());
        // An unknown type such as "dance" gets neither a reply nor an event. The pause gives a
        // late reply time to show up.
        Thread.sleep(100);
        assertEquals(1, watch.received.size());
        assertTrue(log.events.isEmpty());
    }

    @Test
    public void getSettingNeedsCameraAndOverlayPermissions() throws Exception {
        SAPeerAgent watch = connect();
        watch.sendToPhone(104, json("get_setting", ""));
        // Without camera permission and the right to draw overlays, get_setting is answered with
        // "permission" and no activity is started.
        assertEquals("permission", lastReply(watch, 1).getType());
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShadowSettings.setCanDrawOverlays(true);
        watch.sendToPhone(104, json("get_setting", ""));
        // With both granted, the reply carries the settings JSON including a "config" entry.
        MessageGear reply = lastReply(watch, 2);
        assertEquals("get_setting", reply.getType());
        assertTrue(reply.getData(), reply.getData().contains("\"config\""));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), started.getComponent().getClassName());
        // PreviewActivity starts with hide set to true, so it moves to the back after starting the
        // camera service.
        assertTrue(started.getBooleanExtra("hide", false));
    }

    @Test
    public void cameraEventsGoBackToTheWatch() throws Exception {
        SAPeerAgent watch = connect();
        EventBus.getDefault().post(new MessageEvent(ConstanstServices.SWITCH_CAMERA_DONE, ""));
        // SWITCH_CAMERA_DONE becomes a "config" reply, and CAPTURE_PHOTO_DONE a "capture" reply.
        assertEquals("config", lastReply(watch, 1).getType());
        EventBus.getDefault().post(new MessageEvent(ConstanstServices.CAPTURE_PHOTO_DONE, ""));
        assertEquals("capture", lastReply(watch, 2).getType());
        EventBus.getDefault().post(new MessageEvent(ConstanstServices.EVENT_BUS_SEND_DATA, "no comma"));
        EventBus.getDefault().post(new MessageEvent(ConstanstServices.EVENT_BUS_SEND_DATA, "record_video,stop"));
        // EVENT_BUS_SEND_DATA content is split at the comma into type and data. The third reply is
        // the record_video pair, so "no comma" sent nothing.
        MessageGear pair = lastReply(watch, 3);
        assertEquals("record_video", pair.getType());
        assertEquals("stop", pair.getData());
    }

    @Test
    public void aLostLinkStopsTheCameraAndClosesThePreview() throws Exception {
        SAPeerAgent watch = connect();
        ConsumerService service = factory.getMConsumerService();
        // Dropping the link takes the factory off the bus and clears the service's connection
        // handler.
        watch.dropLink(0);
        assertFalse(EventBus.getDefault().isRegistered(factory));
        assertNull(service.getConnectionHandler());
        new SendTask(service, "queued before the loss", 0).run();
        // By the time a SendTask queued before the loss has run, exactly one event, 100, has been
        // posted, and 100 is the type PreviewActivity finishes on.
        assertEquals(List.of(100), log.types());
        Intent stopped = shadowOf(app).getNextStoppedService();
        // A stop of the camera service has also been requested.
        assertEquals(CameraForegroundService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void previewFramesGoOnTheirOwnChannelAndFilesAreSent() throws Exception {
        SAPeerAgent watch = connect();
        factory.sendPreview("frame");
        TestSupport.await(() -> watch.received.size() == 1);
        // Preview frames go out on channel 105 instead of the command channel 104.
        assertEquals("105:frame", watch.received.get(0));

        File file = File.createTempFile("settings", ".json");
        Files.writeString(file.toPath(), "{}");
        factory.sendFile(file.getPath() + ".missing");
        shadowOf(Looper.getMainLooper()).idle();
        // A path that does not exist sends nothing and shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        factory.sendFile(file.getPath());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(file.getPath()), watch.files);
        // Only the existing file reaches the watch, and the user is told it was sent.
        assertEquals("Sending settings successfully", ShadowToast.getTextOfLatestToast());

        // The watch may ask to send a file before the agent has been handed a file action.
        SAFileTransfer.EventListener early = ReflectionHelpers.getField(new ConsumerService(app), "mCallback");
        // mCallback is read from a new service that has no file action set. The test passes if
        // onTransferRequested returns without throwing.
        early.onTransferRequested(1, "settings.json");
    }
}
