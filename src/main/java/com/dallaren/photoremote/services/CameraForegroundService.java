/*
 * Runs the camera inside a foreground service and drives it only through EventBus MessageEvents,
 * so other components can take photos, record video, switch camera, set flash, change resolution,
 * tap to focus and zoom without holding the camera. onCreate posts the notification, registers for
 * events and builds the CameraFactory. onStartCommand then picks and opens a camera, and onDestroy
 * closes the controller, stops the background thread and unregisters. Every handler reads and
 * changes state held by that one CameraFactory and its CameraController, chiefly previewBuilder,
 * captureSession, mediaRecorder and zoom, so what one handler leaves there is what the next one
 * edits.
 */
package com.dallaren.photoremote.services;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.CamcorderProfile;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleService;
import androidx.preference.PreferenceManager;

import camera.CameraController;
import camera.CameraFactory;
import camera.ImageAvailableListener;
import camera.OrientedImageSaverFactory;
import camera.SessionStateCallback;

import capture.CaptureUtils;

import com.google.gson.Gson;
import com.dallaren.photoremote.data.models.CameraSetting;
import com.dallaren.photoremote.data.models.FocusSize;
import com.dallaren.photoremote.data.models.SmartSize;

import extensions.CameraUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import output.DocumentOutputTarget;
import output.FileOutputTarget;
import output.MediaStoreOutputTarget;
import output.OutputTarget;

public final class CameraForegroundService extends LifecycleService {
    /**
     * Single static instance through which the start and stop helpers are reached. It is built
     * with the marker constructor, which only calls the private one.
     */
    public static final Companion Companion = new Companion(null);
    private static final String TAG = "CameraForegroundService";
    /**
     * Created in onCreate, used there for the foreground notification and used in onDestroy to
     * cancel it. It is read through getMNotificationHelper, which throws instead of returning
     * null.
     */
    public NotificationHelper mNotificationHelper;
    /**
     * Assigned once in onCreate and never cleared. Every method that reads it throws
     * UninitializedPropertyAccessException while it is still null, so no camera work can happen
     * before onCreate.
     */
    private CameraFactory cameraFactory;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getTAG() {
            return CameraForegroundService.TAG;
        }

        /**
         * Starts the service with the application context, so the intent does not depend on the
         * caller staying alive. From Android O a service started this way must call
         * startForeground soon after, which onCreate does first. If the application context is
         * null nothing happens. Each call also reaches onStartCommand, which opens the camera
         * again.
         */
        public final void startInForeground(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            Log.d(getTAG(), "startInForeground");
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
                Intent intent = new Intent(applicationContext, CameraForegroundService.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ContextCompat.startForegroundService(applicationContext, intent);
                } else {
                    applicationContext.startService(intent);
                }
            }
        }

        /**
         * Asks the system to stop the service, and onDestroy then closes the camera and releases
         * the rest. Nothing happens if the application context is null.
         */
        public final void stopService(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            Log.d(getTAG(), "stopService");
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
                applicationContext.stopService(new Intent(applicationContext, CameraForegroundService.class));
            }
        }
    }

    /**
     * Picks a camera and opens it. The choice is stored in cameraInfo before openCamera because
     * the video-stop, resolution and recording handlers later read cameraInfo.id to query or
     * reopen the same camera.
     */
    private final void initCamera() {
        CameraFactory cameraFactory = this.cameraFactory;
        if (cameraFactory != null) {
            cameraFactory.cameraInfo = cameraFactory.chooseCamera();
            cameraFactory.openCamera(cameraFactory.cameraInfo.id);
            return;
        }
        // throwUninitializedPropertyAccessException always throws. The throw null after it only
        // ends the path for flow analysis, and the same pattern recurs throughout this class.
        Intrinsics.throwUninitializedPropertyAccessException("cameraFactory");
        throw null;
    }

    /**
     * Sends one still capture through the current capture session. With no open camera device it
     * throws IllegalStateException, and while the controller is busy it returns having done
     * nothing. Otherwise it rearms the photo reader's listener, marks the controller as waiting
     * for a capture and sends a single request built from previewBuilder. The shot therefore uses
     * whatever flash, zoom and focus settings that builder already holds.
     */
    private final void takePhoto() {
        CameraFactory cameraFactory = this.cameraFactory;
        if (cameraFactory != null) {
            CameraController cameraController = cameraFactory.cameraController;
            // A fresh saver factory is made for each shot from the factory's current state and
            // handed to the listener that receives the image.
            OrientedImageSaverFactory orientedImageSaverFactory = new OrientedImageSaverFactory(cameraFactory);
            Objects.requireNonNull(cameraController);
            if (cameraController.cameraDevice != null) {
                if (!cameraController.busy) {
                    ImageReader imageReader = cameraController.photoReader;
                    if (imageReader != null) {
                        // Replacing the listener on every shot sends the next image from
                        // photoReader to this shot's saver, and the listener runs on the
                        // controller's handler thread. When photoReader is null no listener is
                        // set, but the request is still sent.
                        imageReader.setOnImageAvailableListener(new ImageAvailableListener(cameraController, orientedImageSaverFactory), cameraController.handler);
                    }
                    try {
                        // The waiting state is set before capture() is called, so it is already in
                        // place when results for this request come back through the controller's
                        // callback.
                        cameraController.state = CameraController.STATE_WAITING_CAPTURE;
                        CameraCharacteristics cameraCharacteristics = cameraController.cameraCharacteristics;
                        Intrinsics.checkNotNull(cameraCharacteristics);
                        // CONTROL_AF_AVAILABLE_MODES lists the autofocus modes the device
                        // supports. The check below looks for continuous-picture among them.
                        CameraCharacteristics.Key<int[]> key = CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES;
                        Intrinsics.checkNotNullExpressionValue(key, "CONTROL_AF_AVAILABLE_MODES");
                        // Without continuous-picture autofocus, trigger a focus run before capturing
                        if (!CameraUtils.containsValue(cameraCharacteristics, key, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)) {
                            CaptureRequest.Builder builder = cameraController.previewBuilder;
                            if (builder != null) {
                                // The start trigger begins an autofocus run. It is set back to
                                // idle once this capture is sent.
                                builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("previewBuilder");
                                throw null;
                            }
                        }
                        // With no capture session the method ends after setting the listener and
                        // state, and no request is sent.
                        CameraCaptureSession cameraCaptureSession = cameraController.captureSession;
                        if (cameraCaptureSession != null) {
                            CaptureRequest.Builder builder2 = cameraController.previewBuilder;
                            if (builder2 != null) {
                                cameraCaptureSession.capture(builder2.build(), cameraController.callback, cameraController.handler);
                                builder2.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("previewBuilder");
                                throw null;
                            }
                        }
                    } catch (CameraAccessException e) {
                        // Only CameraAccessException is caught here. It is logged and the method
                        // returns, while other exceptions propagate out to onMessageEvent.
                        Log.e("CAMERA", Intrinsics.stringPlus("lockFocus ", e));
                    }
                }
            } else {
                throw new IllegalStateException("Camera device not ready");
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("cameraFactory");
            throw null;
        }
    }

    /**
     * Order matters here. startForeground comes first so a service launched through
     * startForegroundService meets the platform's deadline, and the notification uses the same ID
     * that onDestroy cancels. The factory is created last, after EventBus registration, and
     * onStartCommand opens the camera afterwards.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        setMNotificationHelper(new NotificationHelper(applicationContext));
        startForeground(NotificationHelper.Companion.getLEVEL_CHANNEL_NOTIFICATION_ID(), getMNotificationHelper().getBatteryLevelNotificationBuilder("Photo Remote", "").build());
        EventBus.getDefault().register(this);
        Context applicationContext2 = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext2, "applicationContext");
        this.cameraFactory = new CameraFactory(applicationContext2);
    }

    /**
     * Releases in a fixed order. The controller closes the camera, then the preview reader's
     * listener is detached so no more frames are delivered, and the background thread is quit with
     * quitSafely, which lets messages already queued run first. Then the orientation listener is
     * disabled, the notification is cancelled and the service is unregistered. If cameraFactory
     * was never set, it throws after super.onDestroy and none of this runs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        CameraFactory cameraFactory = this.cameraFactory;
        if (cameraFactory != null) {
            cameraFactory.cameraController.close();
            ImageReader imageReader = cameraFactory.previewReader;
            if (imageReader != null) {
                imageReader.setOnImageAvailableListener(null, null);
            }
            HandlerThread handlerThread = cameraFactory.backgroundThread;
            if (handlerThread != null) {
                handlerThread.quitSafely();
            }
            cameraFactory.orientationListener.disable();
            getMNotificationHelper().cancelNotification(NotificationHelper.Companion.getLEVEL_CHANNEL_NOTIFICATION_ID());
            // Without unregistering, EventBus would keep a reference to the destroyed service and
            // go on delivering events to it.
            EventBus.getDefault().unregister(this);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("cameraFactory");
        throw null;
    }

    /**
     * EventBus BACKGROUND mode runs this off the main thread: on the posting thread if that is
     * already a background thread, otherwise on EventBus's own background thread. The event type
     * selects one branch of the if-chain, and unknown types are ignored. File creation and
     * recorder preparation below therefore never run on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public final void onMessageEvent(MessageEvent messageEvent) {
        // Checked exceptions from the camera and recorder APIs are rethrown unchanged
        try {
            Intrinsics.checkNotNullParameter(messageEvent, "event");
            int type = messageEvent.getType();
            // A photo request throws if no camera device is open, and that exception leaves this
            // method.
            if (type == ConstanstServices.getCAPTURE_PHOTO()) {
                takePhoto();
            } else if (type == ConstanstServices.getRECORD_VIDEO()) {
                // Only the exact content "start" begins recording. Any other content, including
                // null, which Intrinsics.areEqual compares without throwing, goes to the stop
                // branch.
                if (Intrinsics.areEqual(messageEvent.getContent(), "start")) {
                    CameraFactory cameraFactory = this.cameraFactory;
                    if (cameraFactory == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cameraFactory");
                        throw null;
                    }
                    // Recording setup has four stages. It chooses a video size the camera
                    // supports, picks an output location, configures and prepares a new
                    // MediaRecorder, and then replaces the capture session with one that feeds the
                    // recorder's surface and the preview reader.
                    CameraController sizeController = cameraFactory.cameraController;
                    String sizeCameraId = cameraFactory.cameraInfo.id;
                    Objects.requireNonNull(sizeController);
                    Intrinsics.checkNotNullParameter(sizeCameraId, "cameraId");
                    // Characteristics are fetched again from the camera manager by id rather than
                    // taken from the controller's stored copy.
                    CameraCharacteristics cameraCharacteristics = sizeController.cameraManager.getCameraCharacteristics(sizeCameraId);
                    Intrinsics.checkNotNullExpressionValue(cameraCharacteristics, "cameraManager.getCameraCharacteristics(cameraId)");
                    StreamConfigurationMap streamConfigurationMap = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                    List videoSizes;
                    // Without a stream configuration map the candidate list is empty, and the
                    // choice is left to CaptureUtils.chooseBestSize.
                    if (streamConfigurationMap == null) {
                        videoSizes = CollectionsKt.emptyList();
                    } else {
                        Size[] outputSizes = streamConfigurationMap.getOutputSizes(MediaRecorder.class);
                        Intrinsics.checkNotNullExpressionValue(outputSizes, "map.getOutputSizes(MediaRecorder::class.java)");
                        videoSizes = Arrays.asList(outputSizes);
                        Intrinsics.checkNotNullExpressionValue(videoSizes, "asList(this)");
                    }
                    // The quality constant comes from the setting for the current facing, back or
                    // front, and is passed with the numeric camera id to CamcorderProfile.get.
                    int qualityVideo = cameraFactory.cameraSetting.isBack() ? cameraFactory.cameraSetting.getQualityVideoBack() : cameraFactory.cameraSetting.getQualityVideoFont();
                    CameraController profileController = cameraFactory.cameraController;
                    String profileCameraId = cameraFactory.cameraInfo.id;
                    Objects.requireNonNull(profileController);
                    Intrinsics.checkNotNullParameter(profileCameraId, "cameraId");
                    // Integer.parseInt needs a numeric camera id. A non-numeric id throws
                    // NumberFormatException, which leaves this method.
                    CamcorderProfile camcorderProfile = CamcorderProfile.get(Integer.parseInt(profileCameraId), qualityVideo);
                    Intrinsics.checkNotNullExpressionValue(camcorderProfile, "get(cameraId.toInt(), qualityVideo)");
                    // The profile's frame size is the target. chooseBestSize picks among the
                    // recorder-capable sizes, and configure receives that size and its aspect
                    // ratio.
                    Size bestSize = CaptureUtils.chooseBestSize(videoSizes, new Size(camcorderProfile.videoFrameWidth, camcorderProfile.videoFrameHeight));
                    cameraFactory.configure(bestSize, CaptureUtils.aspectRatio(bestSize));
                    // This is read again from the same settings, so it equals qualityVideo unless
                    // they change in between.
                    int recordQuality = cameraFactory.cameraSetting.isBack() ? cameraFactory.cameraSetting.getQualityVideoBack() : cameraFactory.cameraSetting.getQualityVideoFont();
                    CameraController recorderController = cameraFactory.cameraController;
                    // The preview reader's surface is kept as a second output of the recording
                    // session, so frames still reach it while recording.
                    ImageReader imageReader = cameraFactory.previewReader;
                    if (imageReader == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("previewReader");
                        throw null;
                    }
                    Surface surface = imageReader.getSurface();
                    Context context = cameraFactory.context;
                    Intrinsics.checkNotNullParameter(context, "context");
                    // An empty "folder" preference means no user-chosen folder. Any other value is
                    // parsed as a document tree URI.
                    String folder = PreferenceManager.getDefaultSharedPreferences(context).getString("folder", "");
                    Context outputContext = cameraFactory.context;
                    Intrinsics.checkNotNullParameter(outputContext, "context");
                    // The name is the local time as eight date digits, an underscore and six time
                    // digits, followed by .mp4. Locale.US keeps the digits ASCII whatever the
                    // device locale, and two recordings started within the same second get the
                    // same name.
                    String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
                    OutputTarget outputTarget;
                    // There are three ways to get an output: a document created in the chosen
                    // tree, a plain file under DCIM/Camera before Android Q, or a MediaStore video
                    // row on Q and later.
                    if (!Intrinsics.areEqual(folder, "")) {
                        Uri treeUri = Uri.parse(folder);
                        // buildDocumentUriUsingTree with the tree's own document id names the
                        // tree's root document, which becomes the parent for createDocument.
                        Uri folderUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri));
                        Uri documentUri = null;
                        try {
                            documentUri = DocumentsContract.createDocument(outputContext.getContentResolver(), folderUri, "video/mp4", fileName);
                        } catch (Exception e) {
                            // No output target when the chosen folder cannot be written
                        }
                        if (documentUri != null) {
                            outputTarget = new DocumentOutputTarget(outputContext, documentUri);
                        } else {
                            outputTarget = null;
                        }
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        // Resolves to DCIM/Camera/<name> in shared external storage.
                        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                                new StringBuilder("Camera").append(File.separator).append(fileName).toString());
                        outputTarget = new FileOutputTarget(file);
                    } else {
                        ContentValues contentValues = new ContentValues();
                        // These keys are the MediaStore column names for display name, MIME type
                        // and relative path. relative_path places the new row under DCIM/Camera.
                        contentValues.put("_display_name", fileName);
                        contentValues.put("mime_type", "video/mp4");
                        contentValues.put("relative_path", Environment.DIRECTORY_DCIM + File.separator + "Camera");
                        // insert returns null when no row was created, and that leaves no output
                        // target.
                        Uri insert = outputContext.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                        if (insert != null) {
                            outputTarget = new MediaStoreOutputTarget(insert);
                        } else {
                            outputTarget = null;
                        }
                    }
                    ContentResolver contentResolver = cameraFactory.context.getContentResolver();
                    // A null target, from a failed createDocument or insert, makes checkNotNull
                    // throw NullPointerException here. The handler then ends before any recorder
                    // is created.
                    Intrinsics.checkNotNull(outputTarget);
                    // The target's URI is opened read-write. A null result leaves fileDescriptor
                    // null, and it is still passed to setOutputFile.
                    ParcelFileDescriptor openFileDescriptor = contentResolver.openFileDescriptor(outputTarget.getUri(), "rw");
                    FileDescriptor fileDescriptor = openFileDescriptor != null ? openFileDescriptor.getFileDescriptor() : null;
                    Objects.requireNonNull(recorderController);
                    // The recording profile uses the controller's own cameraId, checked here,
                    // rather than the cameraInfo.id used for size selection.
                    String recorderCameraId = recorderController.cameraId;
                    if (recorderCameraId == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cameraId");
                        throw null;
                    }
                    CamcorderProfile recordProfile = CamcorderProfile.get(Integer.parseInt(recorderCameraId), recordQuality);
                    Intrinsics.checkNotNullExpressionValue(recordProfile, "get(cameraId.toInt(), qualityVideo)");
                    // The new recorder is stored on the controller before any setting, so the stop
                    // branch and the pause and play handlers later find this instance. reset
                    // returns it to its initial state.
                    MediaRecorder newRecorder = new MediaRecorder();
                    recorderController.mediaRecorder = newRecorder;
                    newRecorder.reset();
                    MediaRecorder recorder = recorderController.mediaRecorder;
                    if (recorder == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mediaRecorder");
                        throw null;
                    }
                    // The video source is a Surface. The camera draws into the recorder's surface
                    // instead of the recorder opening the camera.
                    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    recorder = recorderController.mediaRecorder;
                    if (recorder == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mediaRecorder");
                        throw null;
                    }
                    // MediaRecorder requires this order. Sources come before setOutputFormat, then
                    // output file, encoders, size, rates and orientation, and all of these before
                    // prepare. Calls out of order throw IllegalStateException.
                    recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
                    recorder = recorderController.mediaRecorder;
                    if (recorder == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mediaRecorder");
                        throw null;
                    }
                    // MPEG-4 matches the .mp4 name and the video/mp4 type.
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                    recorder = recorderController.mediaRecorder;
                    if (recorder == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mediaRecorder");
                        throw null;
                    }
                    recorder.setOutputFile(fileDescriptor);
                    recorder = recorderController.mediaRecorder;
                    if (recorder == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mediaRecorder");
                        throw null;
                    }
                    // Bit rate, frame rate, size and audio settings all come from recordProfile.
                    // The recorded size is therefore the profile's frame size, while bestSize was
                    // only passed to configure.
                    recorder.setVideoEncodingBitRate(recordProfile.videoBitRate);
                    recorder = recorderController.mediaRecorder;
                    if (recorder == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mediaRecorder");
                        throw null;
                    }
                    recorder.setVideoFrameRate(recordProfile.videoFrameRate);
                    recorder = recorderController.mediaRecorder;
                    if (recorder == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mediaRecorder");
                        throw null;
                    }
                    recorder.setVideoSize(recordProfile.videoFrameWidth, recordProfile.videoFrameHeight);
                    recorder = recorderController.mediaRecorder;
                    if (recorder == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mediaRecorder");
                        throw null;
                    }
                    // The bit rates and sample rate are taken from the same quality profile.
                    recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                    recorder = recorderController.mediaRecorder;
                    if (recorder == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mediaRecorder");
                        throw null;
                    }
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                    recorder = recorderController.mediaRecorder;
                    if (recorder == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mediaRecorder");
                        throw null;
                    }
                    recorder.setAudioEncodingBitRate(recordProfile.audioBitRate);
                    recorder = recorderController.mediaRecorder;
                    if (recorder == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mediaRecorder");
                        throw null;
                    }
                    // Sample rate and audio bit rate must suit the AAC encoder chosen just above,
                    // and taking both from one profile keeps them consistent.
                    recorder.setAudioSamplingRate(recordProfile.audioSampleRate);
                    recorder = recorderController.mediaRecorder;
                    if (recorder == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mediaRecorder");
                        throw null;
                    }
                    // The sensor orientation in degrees is written into the MP4 as a rotation hint
                    // so players turn the video upright. It does not follow how the device is held
                    // at this moment.
                    recorder.setOrientationHint(recorderController.sensorOrientation);
                    recorder = recorderController.mediaRecorder;
                    if (recorder == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mediaRecorder");
                        throw null;
                    }
                    // If prepare throws, the finally block still closes the service's descriptor,
                    // and the exception leaves the handler before any new session is made.
                    try {
                        recorder.prepare();
                    } finally {
                        // The recorder holds its own copy of the descriptor once prepared.
                        if (openFileDescriptor != null) {
                            openFileDescriptor.close();
                        }
                    }
                    CameraDevice cameraDevice = recorderController.cameraDevice;
                    Intrinsics.checkNotNull(cameraDevice);
                    // A record-template request replaces previewBuilder, so later flash, zoom and
                    // photo handlers edit and send this recording request.
                    CaptureRequest.Builder createCaptureRequest = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
                    Intrinsics.checkNotNullExpressionValue(createCaptureRequest, "cameraDevice!!.createCap…raDevice.TEMPLATE_RECORD)");
                    recorderController.previewBuilder = createCaptureRequest;
                    // Every target added to the request must also be an output of the session, so
                    // each surface goes into both the builder and this list. The recorder surface
                    // is always added, and the preview reader surface only when it is non-null.
                    ArrayList<Surface> surfaces = new ArrayList<>();
                    recorder = recorderController.mediaRecorder;
                    if (recorder == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mediaRecorder");
                        throw null;
                    }
                    Surface recorderSurface = recorder.getSurface();
                    Intrinsics.checkNotNullExpressionValue(recorderSurface, "mediaRecorder.surface");
                    surfaces.add(recorderSurface);
                    CaptureRequest.Builder builder = recorderController.previewBuilder;
                    if (builder == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("previewBuilder");
                        throw null;
                    }
                    builder.addTarget(recorderSurface);
                    if (surface != null) {
                        CaptureRequest.Builder builder2 = recorderController.previewBuilder;
                        if (builder2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("previewBuilder");
                            throw null;
                        }
                        builder2.addTarget(surface);
                        surfaces.add(surface);
                    }
                    CameraDevice sessionDevice = recorderController.cameraDevice;
                    Intrinsics.checkNotNull(sessionDevice);
                    // Session creation is asynchronous. It completes later on the controller's
                    // handler through SessionStateCallback, and this handler returns before then.
                    // A new session on the same device replaces the previous one.
                    sessionDevice.createCaptureSession(CollectionsKt.toList(surfaces), new SessionStateCallback(recorderController), recorderController.handler);
                } else {
                    // Stops and releases the current recorder if there is one and reports the
                    // stop. It then reopens the camera by id so a normal session replaces the
                    // recording one, and the camera is reopened even when no recorder existed.
                    CameraFactory cameraFactory = this.cameraFactory;
                    if (cameraFactory == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cameraFactory");
                        throw null;
                    }
                    CameraController cameraController = cameraFactory.cameraController;
                    Objects.requireNonNull(cameraController);
                    MediaRecorder mediaRecorder = cameraController.mediaRecorder;
                    if (mediaRecorder != null) {
                        // stop is only called while isRecording is true, and the recorder is
                        // released in either case.
                        if (cameraController.isRecording) {
                            mediaRecorder.stop();
                            cameraController.isRecording = false;
                        }
                        MediaRecorder mediaRecorder2 = cameraController.mediaRecorder;
                        if (mediaRecorder2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mediaRecorder");
                            throw null;
                        }
                        mediaRecorder2.release();
                        // Posted with type EVENT_BUS_SEND_DATA and the text "record_video,stop" so
                        // subscribers learn that recording ended.
                        EventBus.getDefault().post(new MessageEvent(ConstanstServices.getEVENT_BUS_SEND_DATA(), "record_video,stop"));
                    }
                    cameraFactory.openCamera(cameraFactory.cameraInfo.id);
                }
            } else if (type == ConstanstServices.getSWITCH_CAMERA()) {
                // Flips the stored facing and saves it. It resets zoom to 1 so the old camera's
                // zoom does not carry over, then chooses and opens the camera for the new facing
                // and posts SWITCH_CAMERA_DONE with empty content.
                CameraFactory cameraFactory = this.cameraFactory;
                if (cameraFactory == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("cameraFactory");
                    throw null;
                }
                CameraSetting cameraSetting = cameraFactory.cameraSetting;
                cameraSetting.setBack(!cameraSetting.isBack());
                cameraFactory.saveSettings();
                cameraFactory.cameraController.zoom = 1.0f;
                cameraFactory.cameraInfo = cameraFactory.chooseCamera();
                cameraFactory.openCamera(cameraFactory.cameraInfo.id);
                EventBus.getDefault().post(new MessageEvent(ConstanstServices.getSWITCH_CAMERA_DONE(), ""));
            } else if (type == ConstanstServices.getSWITCH_FLASH()) {
                // The content string is the flash mode. It is saved to settings, kept on the
                // controller and applied to previewBuilder. Re-sending the repeating request is
                // what makes it take effect on the live stream, and with no session the mode is
                // only stored.
                CameraFactory cameraFactory = this.cameraFactory;
                if (cameraFactory == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("cameraFactory");
                    throw null;
                }
                String content = messageEvent.getContent();
                Intrinsics.checkNotNullExpressionValue(content, "event.content");
                cameraFactory.cameraSetting.setFlash(content);
                cameraFactory.saveSettings();
                CameraController cameraController = cameraFactory.cameraController;
                Objects.requireNonNull(cameraController);
                cameraController.flashMode = content;
                CaptureRequest.Builder builder = cameraController.previewBuilder;
                if (builder == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("previewBuilder");
                    throw null;
                }
                CaptureUtils.applyFlash(builder, content);
                CameraCaptureSession cameraCaptureSession = cameraController.captureSession;
                if (cameraCaptureSession != null) {
                    CaptureRequest.Builder builder2 = cameraController.previewBuilder;
                    if (builder2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("previewBuilder");
                        throw null;
                    }
                    cameraCaptureSession.setRepeatingRequest(builder2.build(), cameraController.callback, cameraController.handler);
                }
            } else if (type == ConstanstServices.getCHANGE_PREVIEW()) {
                // Only toggles and saves the preview flag. Nothing here touches the open camera.
                CameraFactory cameraFactory = this.cameraFactory;
                if (cameraFactory == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("cameraFactory");
                    throw null;
                }
                CameraSetting cameraSetting = cameraFactory.cameraSetting;
                cameraSetting.setPreview(!cameraSetting.isPreview());
                cameraFactory.saveSettings();
            } else if (type == ConstanstServices.getCHANGE_RESOLUTION()) {
                // Gson returns null for null content, which makes checkNotNull throw below.
                // Malformed JSON throws from fromJson itself.
                SmartSize smartSize = new Gson().fromJson(messageEvent.getContent(), SmartSize.class);
                CameraFactory cameraFactory = this.cameraFactory;
                if (cameraFactory == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("cameraFactory");
                    throw null;
                }
                Intrinsics.checkNotNull(smartSize);
                // The resolution is stored for the facing of the camera now open, cameraInfo.back.
                // The camera is then chosen again and reopened so the new size is used.
                if (cameraFactory.cameraInfo.back) {
                    cameraFactory.cameraSetting.setResolutionBack(smartSize);
                } else {
                    cameraFactory.cameraSetting.setResolutionFront(smartSize);
                }
                cameraFactory.saveSettings();
                cameraFactory.cameraInfo = cameraFactory.chooseCamera();
                cameraFactory.openCamera(cameraFactory.cameraInfo.id);
            } else if (type == ConstanstServices.getFOCUS()) {
                // Builds a fresh preview request aimed at one metering square around the tapped
                // point, fires the autofocus and exposure-precapture triggers once, then repeats
                // the request. Nothing happens without both a capture session and a camera device.
                FocusSize focusSize = new Gson().fromJson(messageEvent.getContent(), FocusSize.class);
                CameraFactory cameraFactory = this.cameraFactory;
                if (cameraFactory == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("cameraFactory");
                    throw null;
                }
                Intrinsics.checkNotNullExpressionValue(focusSize, "focusSize");
                Size previewSize = cameraFactory.getPreviewSize();
                // Tap coordinates arrive on a 360-unit scale and are mapped onto the preview size
                float scaledX = (float) focusSize.getX() * previewSize.getWidth();
                float scale = 360;
                float focusX = scaledX / scale;
                // The same scaling applies vertically. y = 90 on a 1080-high preview gives focusY
                // = 90 * 1080 / 360 = 270.
                float focusY = (float) focusSize.getY() * previewSize.getHeight() / scale;
                CameraController cameraController = cameraFactory.cameraController;
                int width = previewSize.getWidth();
                int height = previewSize.getHeight();
                if (cameraController.captureSession != null) {
                    CameraDevice cameraDevice = cameraController.cameraDevice;
                    if (cameraDevice != null) {
                        try {
                            // The request starts from template defaults, not from previewBuilder,
                            // so settings held there, such as crop region or flash, are not part
                            // of it.
                            CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                            if (builder != null) {
                                Surface previewSurface = cameraController.previewSurface;
                                Intrinsics.checkNotNull(previewSurface);
                                builder.addTarget(previewSurface);
                                CameraCharacteristics cameraCharacteristics = cameraController.cameraCharacteristics;
                                Intrinsics.checkNotNull(cameraCharacteristics);
                                Rect activeArray = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
                                // Without an active array size nothing is sent, and the running
                                // preview is left as it was.
                                if (activeArray != null) {
                                    int right = activeArray.right;
                                    int bottom = activeArray.bottom;
                                    // The tap point is mapped from preview pixels onto the
                                    // sensor's active array, and the 200-unit square is centred
                                    // on it. Example: x = 180 on a 1920-wide preview gives focusX =
                                    // 960. With right = 4000, 960 * 4000 / 1920 - 100 = 1900.
                                    int left = (int) focusX * right / width - 100;
                                    // This is integer arithmetic, with the cast applied to focusY
                                    // before multiplying. Continuing the example with bottom =
                                    // 3000: 270 * 3000 / 1080 = 750, minus 100 gives top = 650.
                                    int top = (int) focusY * bottom / height - 100;
                                    // coerceIn pins left into 0..right, so a tap near the left
                                    // edge gives 0 instead of a negative value.
                                    int clampedLeft = RangesKt.coerceIn(left, 0, right);
                                    // Both corners are clamped, but the far edge is not. A tap
                                    // near the right or bottom can give a rectangle that reaches
                                    // up to 100 units past the active array.
                                    int clampedTop = RangesKt.coerceIn(top, 0, bottom);
                                    Rect focusRect = new Rect(clampedLeft, clampedTop, clampedLeft + 200, clampedTop + 200);
                                    // A weight of 500 is mid-range on the MeteringRectangle scale
                                    // of 0 to 1000.
                                    MeteringRectangle meteringRectangle = new MeteringRectangle(focusRect, 500);
                                    CameraCaptureSession cameraCaptureSession = cameraController.captureSession;
                                    if (cameraCaptureSession != null) {
                                        // Repeating stops before the new requests are sent, so the
                                        // old preview request does not run alongside them.
                                        cameraCaptureSession.stopRepeating();
                                    }
                                    builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
                                    // Setting idle and then start leaves the trigger at start,
                                    // since only the value present at build time is sent.
                                    builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
                                    CameraCharacteristics aeCharacteristics = cameraController.cameraCharacteristics;
                                    Intrinsics.checkNotNull(aeCharacteristics);
                                    Integer maxAeRegions = aeCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
                                    // Regions are set only when the device reports at least one
                                    // supported AE region. Otherwise the key is left unset.
                                    if (maxAeRegions != null && maxAeRegions.intValue() >= 1) {
                                        builder.set(CaptureRequest.CONTROL_AE_REGIONS, new MeteringRectangle[]{meteringRectangle});
                                    }
                                    CameraCharacteristics afCharacteristics = cameraController.cameraCharacteristics;
                                    Intrinsics.checkNotNull(afCharacteristics);
                                    Integer maxAfRegions = afCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
                                    if (maxAfRegions != null && maxAfRegions.intValue() >= 1) {
                                        builder.set(CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[]{meteringRectangle});
                                        // AUTO mode makes the trigger run one focus scan over the
                                        // region, and focus then holds until another trigger.
                                        builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
                                    }
                                    builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
                                    // Precapture start asks auto exposure to meter, using the AE
                                    // region when one was set.
                                    builder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
                                    CameraCaptureSession repeatingSession = cameraController.captureSession;
                                    if (repeatingSession != null) {
                                        // The triggers go out once in a single capture. The focus
                                        // request then repeats with them idle, keeping any region
                                        // settings until another request replaces it.
                                        repeatingSession.capture(builder.build(), cameraController.callback, cameraController.handler);
                                        builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
                                        builder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE);
                                        repeatingSession.setRepeatingRequest(builder.build(), cameraController.callback, cameraController.handler);
                                    }
                                }
                            }
                        } catch (IllegalStateException | CameraAccessException ignored) {
                        }
                    }
                }
            } else if (type == ConstanstServices.getZOOM()) {
                // The content is a float, and each unit changes zoom by 0.5. Example: zoom 1.0 and
                // content "3" give 2.5, cut to the maximum if that is lower. Content "-4" from 1.5
                // gives -0.5, which is raised back to 1.0.
                CameraFactory cameraFactory = this.cameraFactory;
                if (cameraFactory == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("cameraFactory");
                    throw null;
                }
                String content = messageEvent.getContent();
                Intrinsics.checkNotNullExpressionValue(content, "event.content");
                // Non-numeric content throws NumberFormatException, which leaves this method.
                float parseFloat = Float.parseFloat(content);
                CameraController cameraController = cameraFactory.cameraController;
                float zoomStep = parseFloat * 0.5f;
                CameraCharacteristics cameraCharacteristics = cameraController.cameraCharacteristics;
                Float maxZoom = cameraCharacteristics == null ? null : cameraCharacteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
                // Without characteristics or the key, the maximum defaults to 1.0, which holds
                // zoom at 1.0.
                if (maxZoom == null) {
                    maxZoom = Float.valueOf(1.0f);
                }
                float floatValue = maxZoom.floatValue();
                cameraController.zoom += zoomStep;
                // The upper bound is applied before the lower bound, so if the maximum were below
                // 1.0 the result would still end at 1.0.
                if (floatValue < cameraController.zoom) {
                    cameraController.zoom = floatValue;
                }
                if (cameraController.zoom < 1.0f) {
                    cameraController.zoom = 1.0f;
                }
                // getZoomRect turns the factor into a crop rectangle. When it returns null the
                // zoom value still changes, but nothing is applied to the stream.
                Rect zoomRect = cameraController.getZoomRect(cameraController.zoom);
                if (zoomRect != null) {
                    CaptureRequest.Builder builder = cameraController.previewBuilder;
                    if (builder == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("previewBuilder");
                        throw null;
                    }
                    // The crop region is written into previewBuilder, so later photo captures and
                    // flash updates built from it keep this zoom. Re-sending repeating shows it
                    // now.
                    builder.set(CaptureRequest.SCALER_CROP_REGION, zoomRect);
                    CameraCaptureSession cameraCaptureSession = cameraController.captureSession;
                    if (cameraCaptureSession != null) {
                        CaptureRequest.Builder builder2 = cameraController.previewBuilder;
                        if (builder2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("previewBuilder");
                            throw null;
                        }
                        cameraCaptureSession.setRepeatingRequest(builder2.build(), cameraController.callback, cameraController.handler);
                    }
                }
            } else if (type == ConstanstServices.getVIDEO_CONTROL()) {
                // Pause and resume need Android N, API 24. On older versions these branches only
                // check that the controller is non-null, and the recorder keeps running. Other
                // content values are ignored.
                if (Intrinsics.areEqual(messageEvent.getContent(), "pause")) {
                    CameraFactory cameraFactory = this.cameraFactory;
                    if (cameraFactory == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cameraFactory");
                        throw null;
                    }
                    CameraController cameraController = cameraFactory.cameraController;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        MediaRecorder mediaRecorder = cameraController.mediaRecorder;
                        if (mediaRecorder == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mediaRecorder");
                            throw null;
                        }
                        // This throws if no recorder was ever created. MediaRecorder itself throws
                        // IllegalStateException when pause is called on a recorder that is not
                        // recording.
                        mediaRecorder.pause();
                    } else {
                        Objects.requireNonNull(cameraController);
                    }
                } else if (Intrinsics.areEqual(messageEvent.getContent(), "play")) {
                    CameraFactory cameraFactory = this.cameraFactory;
                    if (cameraFactory == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cameraFactory");
                        throw null;
                    }
                    CameraController cameraController = cameraFactory.cameraController;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        MediaRecorder mediaRecorder = cameraController.mediaRecorder;
                        if (mediaRecorder == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mediaRecorder");
                            throw null;
                        }
                        mediaRecorder.resume();
                    } else {
                        Objects.requireNonNull(cameraController);
                    }
                }
            }
        } catch (Throwable thrown) {
            // Any throwable, checked or not, is rethrown as is. The throw keyword only satisfies
            // flow analysis, because sneakyThrow never returns.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Static entry points forwarding to Companion, so Java callers can write
     * CameraForegroundService.startInForeground(context).
     */
    public static final void startInForeground(Context context) {
        Companion.startInForeground(context);
    }

    public static final void stopService(Context context) {
        Companion.stopService(context);
    }

    /**
     * Throws UninitializedPropertyAccessException instead of returning null when onCreate has not
     * yet set the helper.
     */
    public final NotificationHelper getMNotificationHelper() {
        NotificationHelper notificationHelper = this.mNotificationHelper;
        if (notificationHelper != null) {
            return notificationHelper;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mNotificationHelper");
        throw null;
    }

    /**
     * Every start command, including each startInForeground call, runs initCamera and so picks and
     * opens the camera again. The super call keeps LifecycleService's lifecycle events in step.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        initCamera();
        // START_STICKY lets the system restart the service with a null intent after it is killed.
        // initCamera then runs again.
        return START_STICKY;
    }

    /**
     * Rejects null through checkNotNullParameter, so this setter never puts null into the field.
     */
    public final void setMNotificationHelper(NotificationHelper notificationHelper) {
        Intrinsics.checkNotNullParameter(notificationHelper, "<set-?>");
        this.mNotificationHelper = notificationHelper;
    }

    // Rethrows any throwable without declaring checked exceptions
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable object is
        // rethrown unchanged, and callers need no throws clause. The declared RuntimeException is
        // never actually returned.
        throw (T) thrown;
    }
}
