package com.dallaren.photoremote.ui.preview

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dallaren.photoremote.services.CameraForegroundService
import com.dallaren.photoremote.services.MessageEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Started when the watch asks for the settings: starts the camera service, moves to the back
 * when asked to hide, and closes when the link to the watch is lost (event 100).
 */
class PreviewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the whole life of the activity; onDestroy unregisters it, or the bus
        // would keep calling a destroyed activity.
        EventBus.getDefault().register(this)
        CameraForegroundService.startInForeground(this)
        if (intent.getBooleanExtra("hide", false)) {
            // true moves the whole task back even when this activity is not its root.
            moveTaskToBack(true)
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * MAIN runs this on the main thread, so finish() runs there whatever thread posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        if (event.type == 100) {
            finish()
        }
    }
}
