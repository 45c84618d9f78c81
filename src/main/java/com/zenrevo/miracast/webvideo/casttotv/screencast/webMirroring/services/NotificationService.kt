/*
 * Runs the foreground service that keeps web mirroring alive behind an ongoing notification. Each
 * start either promotes the service to the foreground under notification ID 12, or, when the
 * intent action is STOP_SERVICE, broadcasts STOP_SERVICE_ACTION in-process, leaves the foreground
 * and stops itself. The notification's stop button is a PendingIntent aimed back at this service
 * with that action, so tapping it re-enters onStartCommand. The companion instance holds the most
 * recently created service.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.webMirroring.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity

class NotificationService : Service() {
    companion object {
        var instance: NotificationService? = null
    }

    override fun onCreate() {
        super.onCreate()
        NotificationService.instance = this
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == "STOP_SERVICE") {
            Log.d("TAG_STOP_SERVICE", "onStartCommand: STOP_SERVICE")
            var intent = Intent("STOP_SERVICE_ACTION")
            // Receivers registered with LocalBroadcastManager in this process hear of the stop
            // before the service goes away.
            LocalBroadcastManager.getInstance(this@NotificationService).sendBroadcast(intent)

            // Each teardown call is wrapped separately, so a failure in stopForeground still lets
            // stopSelf run.
            try {
                stopForeground(true)
            } catch (ignored: Throwable) {
            }
            try {
                stopSelf()
            } catch (ignored: Throwable) {
            }
        } else {
            // Build the persistent notification
            val notification = buildNotification()

            // Start the foreground service
            try {
                // On API 34+ FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION is passed only when that
                // permission is granted, with an untyped start otherwise; API 29 to 33 always pass
                // the type; older versions start untyped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // On Android 14+, the media projection type needs its permission
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        if (checkSelfPermission(android.Manifest.permission.FOREGROUND_SERVICE_MEDIA_PROJECTION) == PackageManager.PERMISSION_GRANTED) {
                            ServiceCompat.startForeground(this@NotificationService, 12, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION)
                        } else {
                            startForeground(12, notification)
                        }
                    } else {
                        ServiceCompat.startForeground(this@NotificationService, 12, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION)
                    }
                } else {
                    // For Android versions below 10
                    startForeground(12, notification)
                }
            } catch (e: SecurityException) {
                // If the typed start is refused with a SecurityException, the service retries once
                // without a type; an exception from this retry is not caught.
                startForeground(12, notification)
            }


        }
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // until it is started again.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent): IBinder? = null

    private fun buildNotification(): Notification {
        // Create notification channel if Android version is Oreo or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose ID already exists does not add a second one; the builder
            // below must use the same "Channel ID".
            val channel = NotificationChannel("Channel ID", "Web Mirroring", NotificationManager.IMPORTANCE_DEFAULT)
            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(channel)
        }

        // Tapping the notification opens the main screen
        val mainIntent= Intent(this, MainActivity::class.java).apply {
            // SINGLE_TOP reuses MainActivity when it is already on top instead of stacking another
            // copy.
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        val mainPendingIntent = PendingIntent.getActivity(
            this,
            0,
            mainIntent,
            PendingIntent.FLAG_MUTABLE
        )

        // Action button that stops the service
        val stopIntent = Intent(this, NotificationService::class.java).apply {
            action = "STOP_SERVICE"
        }
        val stopPendingIntent = PendingIntent.getService(
            this,
            0,
            stopIntent,
            PendingIntent.FLAG_IMMUTABLE
        )


        // decodeResource returns null when the drawable cannot be decoded as a bitmap, and
        // setLargeIcon then shows no large icon.
        val icon:Bitmap? = BitmapFactory.decodeResource(resources, R.drawable.splash_icon)


        // Build the notification
        val notificationBuilder = NotificationCompat.Builder(applicationContext, "Channel ID").apply {
            setContentTitle("Web Mirroring")
            setContentText("Your privacy is being protected")
            setSubText("Service Activated")
            setSmallIcon(R.drawable.ic_launcher)
            setLargeIcon(icon)
            setOngoing(true)
            addAction(
                R.drawable.cross_circle,
                "Stop Web Mirroring",
                stopPendingIntent
            )
            setContentIntent(mainPendingIntent)
            setOngoing(true) // Non-dismissable notification
        }

        return notificationBuilder.build()
    }
}
