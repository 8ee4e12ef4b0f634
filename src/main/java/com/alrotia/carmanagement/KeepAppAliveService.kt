/*
 * Runs a foreground service that keeps the process alive behind an ongoing notification. onCreate
 * promotes the service with default text and raises isRunning. onStartCommand then reads
 * EXTRA_ACTION: ACTION_START redraws the notification with an optional title and content, and
 * ACTION_STOP or a missing action shuts the service down. The notification channel is created
 * lazily on first use and its id is cached in channelId. START_NOT_STICKY and onTaskRemoved keep
 * the service from outliving the app's task.
 */
package com.alrotia.carmanagement

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.Color
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.alrotia.carmanagement.R

class KeepAppAliveService : Service() {
    /**
     * Start-only service; binding is refused.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    fun buildNotification(title: String, content: String): Notification {
        // From Android O a channel is required. Only the first call creates one; later calls reuse
        // the cached id.
        val notificationChannelId: String =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (channelId.isEmpty()) {
                    val notificationChannel =
                        NotificationChannel(
                            "my_service",
                            "My Background Service",
                            NotificationManager.IMPORTANCE_HIGH
                        )
                    notificationChannel.lightColor = Color.BLUE
                    // The channel is built with high importance, but this line replaces it before
                    // registration, so it is registered at default importance.
                    notificationChannel.importance = NotificationManager.IMPORTANCE_DEFAULT
                    notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
                    val manager = (getSystemService(NOTIFICATION_SERVICE) as NotificationManager)
                    manager.createNotificationChannel(notificationChannel)

                    channelId = notificationChannel.id
                }
                channelId
            } else ""

        val notificationIntent = Intent()
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across rebuilds instead
        // of creating new ones.
        val pendingIntent = PendingIntent.getActivity(applicationContext, 0, notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val builder: NotificationCompat.Builder = NotificationCompat.Builder(this, notificationChannelId)
        builder.setContentTitle(title)
        builder.setContentText(content)
        builder.setContentIntent(pendingIntent)
        builder.setSmallIcon(R.drawable.app_icon)
        return builder.build()
    }

    override fun onCreate() {
        super.onCreate()
        // Promotes the service to the foreground as soon as it is created, before any start
        // command is handled.
        startInForeground(buildNotification(getString(R.string.keep_app_alive), getString(R.string.keep_app_alive)))

        isRunning = true
    }

    /** Android 10+ takes the manifest's foreground service type (required from Android 14). */
    private fun startInForeground(notification: Notification) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Both branches use id 1000, so a later ACTION_START replaces the shown notification
            // rather than adding a second one.
            startForeground(1000, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            startForeground(1000, notification)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        isRunning = false
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or a missing extra means stop. An action other than the two handled ones
        // changes nothing.
        val action = intent?.getStringExtra("EXTRA_ACTION") ?: "ACTION_STOP"
        if (action == "ACTION_START") {
            val title = intent?.getStringExtra("EXTRA_TITLE") ?: getString(R.string.keep_app_alive)
            val content = intent?.getStringExtra("EXTRA_CONTENT") ?: getString(R.string.keep_app_alive)
            startInForeground(buildNotification(title, content))
        } else if (action == "ACTION_STOP") {
            // Passing true also removes the notification.
            stopForeground(true)
            stopSelf()
        }
        return START_NOT_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        // Swiping the app away from recents stops the service as well.
        super.onTaskRemoved(rootIntent)
        stopForeground(true)
        stopSelf()
    }

    var channelId: String = ""

    companion object {
        /**
         * A process-wide flag that is set in onCreate and cleared in onDestroy.
         */
        var isRunning = false
    }
}
