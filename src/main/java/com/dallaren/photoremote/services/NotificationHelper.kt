/*
 * Builds the ongoing notification on the "camera_remote" channel. On Android O and later the
 * channel is created at construction, since notifications there need one; older versions ignore
 * the channel id. cancelNotification removes a notification by id, such as
 * LEVEL_CHANNEL_NOTIFICATION_ID.
 */
package com.dallaren.photoremote.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.dallaren.photoremote.R

/**
 * The notification that keeps CameraForegroundService in the foreground, on its own channel.
 */
class NotificationHelper(private val context: Context) {
    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(LEVEL_CHANNEL, "Camera remote", NotificationManager.IMPORTANCE_LOW)
            )
        }
    }

    fun getBatteryLevelNotificationBuilder(title: String, text: String): NotificationCompat.Builder =
        NotificationCompat.Builder(context, LEVEL_CHANNEL)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(text)
            .setOngoing(true)

    fun cancelNotification(id: Int) {
        manager.cancel(id)
    }

    companion object {
        private const val LEVEL_CHANNEL = "camera_remote"
        val LEVEL_CHANNEL_NOTIFICATION_ID = 1
    }
}
