/*
 * Runs the camera service under Robolectric against two fake cameras and the test media provider.
 * It drives the service the way the watch link does: it posts MessageEvents from a worker thread,
 * then runs the camera's background looper so the work queued there finishes before the
 * assertions. Each test starts with fresh singletons, an EventLog on the new bus, and a service
 * that is already created and started, so the camera is open with a session. Assertions read
 * fields of the camera factory and controller directly, reaching the private factory through
 * reflection.
 */
package com.dallaren.photoremote.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;

import camera.CameraController;
import camera.CameraFactory;
import camera.ImageSaver;
import camera.OrientedImageSaverFactory;

import com.dallaren.photoremote.MediaFilesProvider;
import com.dallaren.photoremote.TestSupport;
import com.dallaren.photoremote.camera.FakeJpegImage;
import com.dallaren.photoremote.camera.RecordingCaptureSession;
import com.dallaren.photoremote.data.models.CameraSetting;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import storage.SettingStore;

@RunWith(RobolectricTestRunner.class)
public class CameraForegroundServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final TestSupport.EventLog log = new TestSupport.EventLog();
    private MediaFilesProvider media;
    private ServiceController<CameraForegroundService> service;
    private CameraFactory camera;
    private CameraController controller;

    @Before
    public void setUp() {
        // reset comes before registering, so the log lands on the same new default bus the service
        // will use.
        TestSupport.reset();
        // The cameras must exist before the service starts, because starting it opens one.
        TestSupport.addCameras(app);
        // Registered under the media authority, so the service's MediaStore inserts land in this
        // provider and its files map.
        media = Robolectric.setupContentProvider(MediaFilesProvider.class, "media");
        EventBus.getDefault().register(log);
        // Calls create and then startCommand with flags 0 and start id 1, in the order the system
        // would.
        service = Robolectric.buildService(CameraForegroundService.class).create().startCommand(0, 1);
        // cameraFactory is private, so it is read by name. Renaming that field breaks every test
        // here.
        camera = ReflectionHelpers.getField(service.get(), "cameraFactory");
        controller = camera.cameraController;
        // The camera opens on its background thread. Idling that thread here lets the open and
        // session setup finish before any test body runs.
        idleCamera();
    }

    @After
    public void tearDown() {
        // Keeps the log from collecting events after the test ends. The next setUp also replaces
        // the bus through reset.
        EventBus.getDefault().unregister(log);
    }

    private void idleCamera() {
        // Runs only what is already queued on the camera's background looper. Work posted later
        // needs another call.
        shadowOf(camera.backgroundThread.getLooper()).idle();
    }

    private void post(int type, String content) throws InterruptedException {
        // Posting from a worker thread lets the service's BACKGROUND subscribers run before the
        // join returns. The idle then drains whatever they queued onto the camera thread.
        TestSupport.postFromWorker(new MessageEvent(type, content));
        idleCamera();
    }

    private CameraSetting stored() {
        // A new SettingStore reads the preferences each time, so tests see what the service last
        // saved.
        return new SettingStore(app).loadSetting();
    }

    @Test
    public void startOpensTheStoredFacingAndDestroyClosesIt() throws Exception {
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        // With nothing stored, the default CameraSetting opens camera "1", the front camera added
        // by TestSupport.
        assertEquals("1", camera.cameraInfo.id);
        assertNotNull(controller.cameraDevice);
        assertNotNull(controller.captureSession);
        // Preview frames are sent to the preview reader's surface.
        assertEquals(camera.previewReader.getSurface(), controller.previewSurface);

        // Destroying the service must release the device, end the background thread, remove the
        // notification and unregister from the bus. The lines below check all four.
        service.destroy();
        assertNull(controller.cameraDevice);
        // join waits at most five seconds, so a thread that never quits makes the test fail
        // instead of hang.
        camera.backgroundThread.join(5000);
        assertFalse(camera.backgroundThread.isAlive());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertFalse(EventBus.getDefault().isRegistered(service.get()));
    }

    @Test
    public void capturePhotoSavesAJpegWithItsOrientation() throws Exception {
        post(ConstanstServices.CAPTURE_PHOTO, "");
        // After a capture command the controller waits in STATE_WAITING_CAPTURE, and the preview
        // request's AF trigger is back at idle.
        assertEquals(CameraController.STATE_WAITING_CAPTURE, controller.state);
        assertEquals(Integer.valueOf(CaptureRequest.CONTROL_AF_TRIGGER_IDLE), controller.previewBuilder.get(CaptureRequest.CONTROL_AF_TRIGGER));
        // The completion callback is called by hand with a null request and null result, because
        // the fake camera never completes a capture itself. Afterwards the controller must report
        // busy.
        controller.callback.onCaptureCompleted(controller.captureSession, null, null);
        assertTrue(controller.busy);

        FakeJpegImage image = new FakeJpegImage();
        // The saver is built and run directly instead of through an image reader, with a fake
        // image that records whether it was closed.
        new OrientedImageSaverFactory(camera).createSaver(image).run();
        assertTrue(image.closed);
        // The JVM's streams close a descriptor they did not open, so ExifInterface cannot rewrite
        // the file by descriptor here; the orientation table is checked on its own below.
        File saved = media.files.values().iterator().next();
        // Only one file has been inserted, so the first entry of the insertion-ordered map is the
        // photo.
        assertArrayEquals(FakeJpegImage.JPEG, Files.readAllBytes(saved.toPath()));
        assertTrue(media.files.keySet().iterator().next().toString().startsWith("content://media/external/images/"));
        // The log holds exactly the capture command followed by its done event.
        assertEquals(List.of(ConstanstServices.CAPTURE_PHOTO, ConstanstServices.CAPTURE_PHOTO_DONE), log.types());
    }

    @Test
    public void recordVideoStartsPausesAndStops() throws Exception {
        // Starting a recording opens a recorder and inserts one video entry into the media
        // provider.
        post(ConstanstServices.RECORD_VIDEO, "start");
        assertTrue(controller.isRecording);
        ShadowMediaRecorder recorder = shadowOf(controller.mediaRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        // A width of 720 matches the 720x480 of the 480p profile from TestSupport, not the
        // 1280-wide 720p profile.
        assertEquals(720, recorder.getVideoWidth());
        assertEquals(1, media.files.size());
        assertTrue(media.files.keySet().iterator().next().toString().startsWith("content://media/external/video/"));

        post(ConstanstServices.VIDEO_CONTROL, "pause");
        post(ConstanstServices.VIDEO_CONTROL, "play");
        // Pause and play go through VIDEO_CONTROL. Stopping ends the recording and releases the
        // recorder.
        post(ConstanstServices.RECORD_VIDEO, "stop");
        assertFalse(controller.isRecording);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        // The last event carries "record_video,stop". The watch link splits that at the comma into
        // a type and data, as WatchLinkTest shows.
        assertEquals("record_video,stop", log.events.get(log.events.size() - 1).getContent());
        // A session still exists after stopping, so the preview carries on.
        assertNotNull(controller.captureSession);
    }

    @Test
    public void switchCameraFlipsTheFacingAndResetsZoom() throws Exception {
        // Zoom is set to 2 first so the reset to 1 after switching can be seen.
        controller.zoom = 2f;
        post(ConstanstServices.SWITCH_CAMERA, "");
        // The facing flips from the default front camera to the back one and is saved, and the
        // controller reopens as camera "0".
        assertTrue(stored().isBack());
        assertEquals("0", controller.cameraId);
        assertEquals(1f, controller.zoom, 0f);
        assertNotNull(controller.captureSession);
        assertEquals(List.of(ConstanstServices.SWITCH_CAMERA, ConstanstServices.SWITCH_CAMERA_DONE), log.types());
    }

    @Test
    public void flashResolutionAndPreviewAreStoredAndApplied() throws Exception {
        post(ConstanstServices.SWITCH_FLASH, "on");
        assertEquals("on", stored().getFlash());
        // The flash "on" value is saved and maps to CONTROL_AE_MODE_ON_ALWAYS_FLASH in the preview
        // request.
        assertEquals(Integer.valueOf(CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH),
                controller.previewBuilder.get(CaptureRequest.CONTROL_AE_MODE));

        post(ConstanstServices.CHANGE_RESOLUTION, "{\"width\":1280,\"height\":720}");
        // The resolution is saved only for the facing in use, front here, so the back resolution
        // stays null.
        assertEquals(1280, stored().getResolutionFront().getWidth());
        assertNull(stored().getResolutionBack());
        // The photo reader is rebuilt at the new width of 1280.
        assertEquals(1280, controller.photoReader.getWidth());

        post(ConstanstServices.CHANGE_PREVIEW, "");
        // After an empty CHANGE_PREVIEW, the stored preview flag reads false.
        assertFalse(stored().isPreview());
    }

    @Test
    public void zoomStaysBetweenOneAndTheMaximumAndCropsTheCentre() throws Exception {
        post(ConstanstServices.ZOOM, "2");
        assertEquals(2f, controller.zoom, 0f);
        // Zoom 2 on the 4000x3000 array crops to 2000x1500 around the centre (2000, 1500): left
        // 1000, top 750, right 3000, bottom 2250.
        assertEquals(new Rect(1000, 750, 3000, 2250), controller.previewBuilder.get(CaptureRequest.SCALER_CROP_REGION));
        // 100 is clamped to the maximum digital zoom of 4 from TestSupport.
        post(ConstanstServices.ZOOM, "100");
        assertEquals(4f, controller.zoom, 0f);
        post(ConstanstServices.ZOOM, "-100");
        // -100 is clamped to 1, where the crop is the whole array.
        assertEquals(1f, controller.zoom, 0f);
        assertEquals(new Rect(0, 0, 4000, 3000), controller.previewBuilder.get(CaptureRequest.SCALER_CROP_REGION));
    }

    @Test
    @Config(shadows = RecordingCaptureSession.class)
    public void focusMetersA200UnitSquareAroundTheTapPointAndTriggersOnce() throws Exception {
        // The recording shadow keeps the requests instead of sending them. In both taps, the
        // expected numbers scale 0 to 360 across the array on each axis. (180, 180) maps to (2000,
        // 1500), giving a 200-unit square from 1900 to 2100 across and 1400 to 1600 down.
        post(ConstanstServices.FOCUS, "{\"x\":180,\"y\":180}");
        CaptureRequest request = RecordingCaptureSession.lastRepeating;
        MeteringRectangle region = request.get(CaptureRequest.CONTROL_AF_REGIONS)[0];
        assertEquals(new Rect(1900, 1400, 2100, 1600), region.getRect());
        // The region has weight 500, and the same rectangle is used for exposure metering too.
        assertEquals(500, region.getMeteringWeight());
        assertEquals(region, request.get(CaptureRequest.CONTROL_AE_REGIONS)[0]);
        assertEquals(Integer.valueOf(CaptureRequest.CONTROL_AF_MODE_AUTO), request.get(CaptureRequest.CONTROL_AF_MODE));
        // The repeating request keeps both triggers at idle, while the single capture below
        // carries the start triggers. So focus and precapture start once, not on every frame.
        assertEquals(Integer.valueOf(CaptureRequest.CONTROL_AF_TRIGGER_IDLE), request.get(CaptureRequest.CONTROL_AF_TRIGGER));
        assertEquals(Integer.valueOf(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE), request.get(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER));
        CaptureRequest trigger = RecordingCaptureSession.lastCapture;
        assertEquals(Integer.valueOf(CaptureRequest.CONTROL_AF_TRIGGER_START), trigger.get(CaptureRequest.CONTROL_AF_TRIGGER));
        assertEquals(Integer.valueOf(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START), trigger.get(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER));

        post(ConstanstServices.FOCUS, "{\"x\":0,\"y\":360}");
        region = RecordingCaptureSession.lastRepeating.get(CaptureRequest.CONTROL_AF_REGIONS)[0];
        // (0, 360) maps to (0, 3000). The expected square starts at 0 across and keeps its 200
        // width, and it spans 2900 to 3100 down.
        assertEquals(new Rect(0, 2900, 200, 3100), region.getRect());
    }

    @Test
    public void exifOrientationFollowsSensorAndFacing() {
        // Each row gives a sensor angle, the EXIF orientation expected for the back camera, and
        // the one expected for the front camera. 90 gives 6 at the back and 5 at the front. The
        // front values 2, 5, 4 and 7 are the mirrored EXIF forms of 1, 6, 3 and 8. An angle that
        // is not a multiple of 90, such as 45, gives 0.
        int[][] table = {{0, 1, 2}, {90, 6, 5}, {180, 3, 4}, {270, 8, 7}, {45, 0, 0}};
        for (boolean back : new boolean[] {true, false}) {
            camera.cameraSetting.setBack(back);
            // Changing the setting alone is not enough. cameraInfo is chosen again so the saver
            // sees the new facing.
            camera.cameraInfo = camera.chooseCamera();
            for (int[] row : table) {
                // The angle is written straight into the field, replacing what the chosen camera
                // reported.
                camera.sensorOrientation = row[0];
                ImageSaver saver = new OrientedImageSaverFactory(camera).createSaver(new FakeJpegImage());
                assertEquals("sensor " + row[0] + " back " + back, back ? row[1] : row[2], saver.exifOrientation);
            }
        }
    }
}
