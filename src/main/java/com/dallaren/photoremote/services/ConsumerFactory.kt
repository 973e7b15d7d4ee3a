/*
 * Bridges a remote peer and the phone's camera components by translating JSON MessageGear packets
 * into EventBus MessageEvents and back. requestAgent asks the accessory SDK for a ConsumerService
 * agent, and the callback stores it, registers this object as its message listener and file-action
 * handler, then starts peer discovery. Once onConnect fires, this object subscribes to EventBus.
 * Peer commands arrive in onReceiveMessage and are reposted as events, while camera completion
 * events come back through onMessageEvent and are sent to the peer. All sends pass through the
 * stored ConsumerService and are dropped while it or its connection handler is null, and
 * onLostConnection reverses the subscription.
 */
package com.dallaren.photoremote.services

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.util.Log
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.samsung.android.sdk.accessory.SAAgentV2
import com.dallaren.photoremote.ui.preview.PreviewActivity
import camera.CameraFactory
import storage.SettingStore
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConsumerFactory(private var context: Context) : ListenerMessage, FileAction {
    private val TAG = "ConsumerFactory"
    /**
     * hasPermissions requires every entry here to be granted, and only the camera permission is
     * listed.
     */
    private val PERMISSIONS_REQUIRED = arrayOf(Manifest.permission.CAMERA)
    /**
     * Null until onAgentAvailable runs, so connect and every send before then do nothing through
     * the safe calls.
     */
    private var mConsumerService: ConsumerService? = null

    fun getMConsumerService(): ConsumerService? {
        return mConsumerService
    }

    fun setMConsumerService(mConsumerService: ConsumerService?) {
        this.mConsumerService = mConsumerService
    }


    /**
     * The agent is cast to ConsumerService, so any other agent type throws ClassCastException.
     * Listener and file-action registration happen before connect, so this object is already
     * registered when discovery starts.
     */
    private val mAgentCallback: SAAgentV2.RequestAgentCallback = object : SAAgentV2.RequestAgentCallback {
        override fun onAgentAvailable(agent: SAAgentV2) {
            setMConsumerService(agent as ConsumerService)
            mConsumerService?.setListener(this@ConsumerFactory)
            mConsumerService?.registerFileAction(this@ConsumerFactory)
            connect()
        }

        // Failures are only logged, and mConsumerService keeps its previous value.
        override fun onError(errorCode: Int, message: String) {
            Log.e(TAG, "Agent initialization error: " + errorCode + ". ErrorMsg: " + message)
        }
    }

    /**
     * Posts an event of type 100 with empty content; onLostConnection calls it after
     * unregistering, so this object's own subscriber never sees it.
     */
    private fun closeActivity() {
        EventBus.getDefault().post(
            MessageEvent(
                100,
                ""
            )
        )
    }


    /**
     * The code travels as a decimal string, e.g. 5 becomes "5".
     */
    private fun broadcastEventConnectError(errorCode: Int) {
        val messageEvent = MessageEvent(
            ConstanstServices.EVENT_CONNECT_ERROR,
            errorCode.toString()
        )
        EventBus.getDefault().post(messageEvent)
    }

    private fun broadcastEventLost() {
        val messageEvent =
            MessageEvent(ConstanstServices.EVENT_CONNECT_LOST, "")
        EventBus.getDefault().post(messageEvent)
    }

    private fun broadcastEventSuccess() {
        val messageEvent = MessageEvent(
            ConstanstServices.EVENT_CONNECT_SUCCESS,
            ""
        )
        EventBus.getDefault().post(messageEvent)
    }


    private fun sendError() {
        val messageEvent = MessageEvent(
            ConstanstServices.EVENT_SEND_ERROR,
            ""
        )
        EventBus.getDefault().post(messageEvent)
    }


    /**
     * Wraps type and data in a MessageGear, serialises it with Gson, and hands it to sendData.
     */
    private fun sendingComplete(type: String, data: String) {
        val messageGear = MessageGear(type, data)
        val json = Gson().toJson(messageGear)
        sendData(json)
    }

    private fun sendingData() {
        Toast.makeText(context, "Sending settings...", Toast.LENGTH_LONG).show()
    }

    /**
     * Called from onFileActionTransferComplete.
     */
    private fun sendingCompleted() {
        Toast.makeText(context, "Sending settings successfully", Toast.LENGTH_LONG)
            .show()
    }

    /**
     * The config is serialised once into the data string and then again inside the MessageGear, so
     * the receiver must parse data a second time.
     */
    private fun sendConfig() {
        val config = CameraFactory(context).loadConfig()
        val messageGear =
            MessageGear("config", Gson().toJson(config))
        val json = Gson().toJson(messageGear)
        sendData(json)
    }

    /**
     * The stored setting has its config replaced by the current camera config before the
     * "get_setting" reply is built, again with nested JSON.
     */
    private fun sendSetting() {
        val setting = SettingStore(context).loadSetting()
        val config = CameraFactory(context).loadConfig()
        setting.config = config
        val json = Gson().toJson(MessageGear("get_setting", Gson().toJson(setting)))
        sendData(json)
    }

    private fun hasPermissions(context: Context): Boolean {
        return PERMISSIONS_REQUIRED.all {
            ContextCompat.checkSelfPermission(
                context,
                it
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * The overlay permission is only checked from API 29 (Q); earlier versions return true without
     * checking.
     */
    private fun hasPermissionOverlay(context: Context): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            return Settings.canDrawOverlays(context)
        else
            return true
    }

    /**
     * Launches PreviewActivity, not a service. NEW_TASK is needed because the context need not be
     * an activity, and the extras pass hide=true and whether the screen is currently interactive.
     */
    private fun startCameraService() {
        val pm: PowerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        val screenOn: Boolean = pm.isInteractive

        val homeIntent = Intent(context, PreviewActivity::class.java)
        homeIntent.action = "android.intent.action.VIEW"
        homeIntent.addCategory("android.intent.category.HOME")
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        homeIntent.putExtra("hide", true)
        homeIntent.putExtra("screen", screenOn)
        context.startActivity(homeIntent)

    }

    private fun stopCameraService() {
        CameraForegroundService.stopService(context)
    }


    /**
     * Closes the connection before releasing the agent; the mConsumerService reference is kept.
     */
    fun close() {
        mConsumerService?.closeConnection()
        mConsumerService?.releaseAgent()
    }

    fun connect() {
        Log.d(TAG, "connect:")
        mConsumerService?.findPeers()
    }

    /**
     * Guarded because EventBus throws if the same subscriber registers twice, and onConnect can
     * run again after a reconnect.
     */
    override fun onConnect() {
        Log.d(TAG, "on connect")
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }


    /**
     * Stops the camera, unsubscribes so later camera events are no longer forwarded, then posts
     * the close event.
     */
    override fun onLostConnection() {
        Log.d(TAG, "onLostConnection")
        stopCameraService()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        closeActivity()
    }

    /**
     * BACKGROUND mode runs this off the main thread when the event is posted from it, so the sends
     * below do not block the UI.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onMessageEvent(eventMessage: MessageEvent) {
        if (eventMessage.type == ConstanstServices.SWITCH_CAMERA_DONE) {
            sendConfig()
        } else if (eventMessage.type == ConstanstServices.CAPTURE_PHOTO_DONE) {
            sendingComplete("capture")
        } else if (eventMessage.type == ConstanstServices.EVENT_BUS_SEND_DATA) {
            val content = eventMessage.content
            // Splits on every comma, e.g. "zoom,2" sends type "zoom" with data "2", but "a,b,c"
            // sends only "b". Content with no comma is ignored.
            val contents = content.split(",")
            if (contents.size >= 2)
                sendingComplete(contents[0], contents[1])
        }
    }

    /**
     * A null message throws at the !!. The branches that fall through (switch_camera,
     * switch_flash, zoom, preview, resolution, timer, focus) are acknowledged with "setting_ok" at
     * the end. The branches that return, and unknown types, send no acknowledgement.
     */
    override fun onReceiveMessage(message: String?) {
        val messageGear = Gson().fromJson(message!!, MessageGear::class.java)
        when (messageGear.type) {
            "switch_camera" -> {
                val messageEvent =
                    MessageEvent(ConstanstServices.SWITCH_CAMERA, "")
                EventBus.getDefault().post(messageEvent)
            }
            "switch_flash" -> {
                val messageEvent = MessageEvent(
                    ConstanstServices.SWITCH_FLASH,
                    messageGear.data
                )
                EventBus.getDefault().post(messageEvent)
            }
            "zoom" -> {
                val messageEvent =
                    MessageEvent(ConstanstServices.ZOOM, messageGear.data)
                EventBus.getDefault().post(messageEvent)
            }
            "preview" -> {
                val messageEvent = MessageEvent(
                    ConstanstServices.CHANGE_PREVIEW,
                    ""
                )
                EventBus.getDefault().post(messageEvent)
            }
            "resolution" -> {
                val messageEvent = MessageEvent(
                    ConstanstServices.CHANGE_RESOLUTION,
                    messageGear.data
                )
                EventBus.getDefault().post(messageEvent)
            }
            "timer" -> {
                val setting = SettingStore(context).loadSetting()
                // Saved directly rather than posted as an event; non-integer data throws
                // NumberFormatException before anything is saved.
                setting.timer = messageGear.data.toInt()
                SettingStore(context).saveSetting(setting)
            }
            "record_video" -> {
                val messageEvent = MessageEvent(
                    ConstanstServices.RECORD_VIDEO,
                    messageGear.data
                )
                EventBus.getDefault().post(messageEvent)
                return
            }
            "capture_photo" -> {
                val messageEvent = MessageEvent(
                    ConstanstServices.CAPTURE_PHOTO,
                    ""
                )
                EventBus.getDefault().post(messageEvent)
                // No acknowledgement here; the reply "capture" is sent later when
                // CAPTURE_PHOTO_DONE reaches onMessageEvent.
                return
            }
            "focus" -> {
                val messageEvent = MessageEvent(
                    ConstanstServices.FOCUS,
                    messageGear.data
                )
                EventBus.getDefault().post(messageEvent)
            }
            "control_video" -> {
                val messageEvent = MessageEvent(
                    ConstanstServices.VIDEO_CONTROL,
                    messageGear.data
                )
                EventBus.getDefault().post(messageEvent)
                // Echoes its own type and data as the reply instead of "setting_ok".
                sendingComplete("control_video", messageGear.data)
                return
            }
            "get_setting" -> {
                // Both the camera and overlay permissions are required; otherwise the peer gets a
                // "permission" reply and no activity is started.
                val isPermission = hasPermissions(context) && hasPermissionOverlay(context)
                if (isPermission) {
                    sendSetting()
                    startCameraService()
                } else {
                    val json =
                        Gson().toJson(MessageGear("permission", ""))
                    sendData(json)
                }
                return
            }
            else -> return
        }
        // Acknowledge a setting change to the watch
        sendingComplete("setting_ok")

    }

    override fun onConnectionError(errorCode: Int) {
    }


    /**
     * Every channel error becomes a single EVENT_SEND_ERROR event; the channel id, message and
     * code are not passed on.
     */
    override fun onError(
        channelId: Int,
        errorMessage: String?,
        errorCode: Int
    ) {
        sendError()
    }

    override fun onFileActionCancelAllComplete() {

    }

    override fun onConnectFileAction() {

    }

    override fun onFileActionError() {

    }

    override fun onFileActionProgress(progress: Int) {
    }

    override fun onFileActionRequested() {
    }

    override fun onFileActionTransferComplete() {
        sendingCompleted()
    }

    fun requestAgent() {
        SAAgentV2.requestAgent(context, ConsumerService::class.java.name, mAgentCallback)
    }

    /**
     * Silently drops the message when there is no agent or its connection handler is null;
     * sendFile and sendPreview follow the same rule.
     */
    fun sendData(message: String) {
        if (null != mConsumerService?.getConnectionHandler()) {
            mConsumerService?.sendData(message)
        }
    }

    fun sendingComplete(type:String) {
        val messageGear = MessageGear(type, "")
        val json = Gson().toJson(messageGear)
        sendData(json)
    }

    fun sendFile(filepath: String) {
        if (null != mConsumerService?.getConnectionHandler()) {
            mConsumerService?.sendFile(filepath)
        }

    }

    fun sendPreview(data: String) {
        if (null != mConsumerService?.getConnectionHandler()) {
            mConsumerService?.sendPreview(data)
        }
    }

    /**
     * The first context passed to getInstance is kept; later calls return the same object whatever
     * cx is given, and instance can also be replaced directly since it is a public var.
     */
    companion object {
        var instance: ConsumerFactory? = null

        fun getInstance(cx: Context): ConsumerFactory {
            if (instance == null) {
                instance = ConsumerFactory(cx)
            }
            return instance!!
        }
    }
}
