/*
 * Starts a service that moves itself to the foreground when it gets a start command. On API 26 and
 * later it first creates a low-importance notification channel. It then builds a notification with
 * the compat builder and passes it to startForeground under a fixed ID. Binding is not supported.
 */
package io.openim.android.ouicore.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

import apkmanager.stringen.v1.StringLookup

/**
 *  Foreground Service
 */
class ForegroundService : Service() {

    companion object {
        const val DEFAULT_NOTIFICATION_ID = 3456

        const val DEFAULT_CHANNEL_ID = ""
    }

    /**
     * Returning null means clients cannot bind, so the service is driven only by start commands.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel() {
        // 创建通道
        val id = StringLookup._se_v1("").intern()
        val name: CharSequence = StringLookup._se_v1("").intern()
        val channel = NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW)
        val notificationManager =
            getSystemService(StringLookup._se_v1("").intern()) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * On API 26 and later the channel must exist before startForeground posts a notification on
     * it, hence this order of steps.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
        }
        val notification: Notification =
            NotificationCompat.Builder(this, StringLookup._se_v1("").intern())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .build()

        startForeground(DEFAULT_NOTIFICATION_ID, notification)

        // If the system kills the process, the service is not recreated until something starts it
        // again.
        return START_NOT_STICKY
    }
}
