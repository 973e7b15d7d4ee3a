/*
 * Collects the setup the Robolectric tests share. It clears singletons that live for the whole
 * process, records EventBus traffic, posts events from a worker thread, registers two fake cameras
 * with camcorder profiles, and polls for results produced on other threads. Tests call reset
 * first. They call addCameras before anything opens a camera. They register an EventLog only after
 * reset, so it lands on the new default bus.
 */
package com.dallaren.photoremote;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.media.CamcorderProfile;
import android.os.Looper;

import com.dallaren.photoremote.services.ConsumerFactory;
import com.dallaren.photoremote.services.MessageEvent;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared setup: fresh singletons, cameras and profiles, and waiting for other threads. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Every MessageEvent posted, in order. */
    public static final class EventLog {
        /**
         * Events are added on whatever thread posts them, because the subscriber uses the default
         * posting mode.
         */
        public final List<MessageEvent> events = new ArrayList<>();

        /**
         * No thread mode is given, so EventBus calls this method directly on the posting thread.
         */
        @Subscribe
        public synchronized void on(MessageEvent event) {
            events.add(event);
        }

        /**
         * Returns a copy, so the caller's list does not change while more events arrive.
         */
        public synchronized List<Integer> types() {
            List<Integer> types = new ArrayList<>();
            for (MessageEvent event : events) {
                types.add(event.getType());
            }
            return types;
        }
    }

    /** EventBus, ConsumerFactory and the attached watches are process-wide: start each test anew. */
    public static void reset() {
        // With the cached default instance cleared, the next EventBus.getDefault() builds a new
        // bus with none of the subscribers from earlier tests.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // With the factory instance cleared, the next getInstance call builds a new factory.
        ConsumerFactory.Companion.setInstance(null);
        SAPeerAgent.detachAll();
    }

    /** Posts from a worker thread, so BACKGROUND subscribers run before this returns. */
    public static void postFromWorker(Object event) throws InterruptedException {
        // When posted from a thread other than main, EventBus runs BACKGROUND subscribers on the
        // posting thread itself. So by the time join returns, they have finished. MAIN subscribers
        // are only queued on the main looper.
        Thread thread = new Thread(() -> EventBus.getDefault().post(event));
        thread.start();
        thread.join();
    }

    /** A back camera "0" and a front camera "1", with the 480p and 720p profiles. */
    public static void addCameras(Context context) {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        // The back sensor is mounted at 90 degrees and the front one at 270. The service tests
        // rely on the ids "0" for back and "1" for front.
        shadowOf(manager).addCamera("0", camera(CameraMetadata.LENS_FACING_BACK, 90));
        shadowOf(manager).addCamera("1", camera(CameraMetadata.LENS_FACING_FRONT, 270));
        // Profile ids 0 and 1 match the two cameras added above. Each camera gets a 480p profile
        // of 720x480 and a 720p profile of 1280x720.
        for (int id = 0; id < 2; id++) {
            for (int quality : new int[] {CamcorderProfile.QUALITY_480P, CamcorderProfile.QUALITY_720P}) {
                int width = quality == CamcorderProfile.QUALITY_480P ? 720 : 1280;
                int height = quality == CamcorderProfile.QUALITY_480P ? 480 : 720;
                ShadowCamcorderProfile.addProfile(id, quality, ShadowCamcorderProfile.createProfile(
                        30, quality, 2, 2, 4000000, 30, width, height, 3, 96000, 44100, 1));
            }
        }
    }

    private static CameraCharacteristics camera(int facing, int sensorOrientation) {
        // Only the keys set below are given values, so each camera reports exactly these
        // characteristics.
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = shadowOf(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, sensorOrientation);
        shadow.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
                new int[] {CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE});
        // A 4000x3000 active array is the frame that the zoom crops and focus regions in the
        // service test are measured against.
        shadow.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
        // A maximum digital zoom of 4 is the upper limit the zoom test expects the service to
        // clamp to.
        shadow.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 4f);
        // Only the back camera reports a flash.
        shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, facing == CameraMetadata.LENS_FACING_BACK);
        shadow.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AE, 1);
        shadow.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 1);
        // Auto is the only autofocus mode offered, matching the AF mode the focus test expects in
        // its requests.
        shadow.set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, new int[] {CameraMetadata.CONTROL_AF_MODE_AUTO});
        return characteristics;
    }

    /** Waits up to five seconds for the condition, running the main looper meanwhile. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 500 rounds of 10 ms, about five seconds in all. Each round first runs the
        // queued main-looper work, so callbacks posted to the main thread can finish.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is checked once more after the loop, so one met during the last sleep
        // still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met in time");
        }
    }
}
