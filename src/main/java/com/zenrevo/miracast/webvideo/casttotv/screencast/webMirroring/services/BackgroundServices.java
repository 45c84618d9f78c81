/*
 * A started service that moves itself into the foreground with a notification saying web mirroring
 * is recording the screen, so the work keeps running outside the UI. Tapping the notification
 * opens the app's launch intent. onCreate publishes the running instance in a static field.
 * onDestroy leaves the foreground state and removes the notification.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.WebMirroring.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.WebMirroringFragment;

public class BackgroundServices extends Service
{
    public static BackgroundServices instance;

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public final void onDestroy() {
        stopForeground(true);
        stopSelf();
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int i, int i2) {
        // Android O : Need to create notification channel
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from Android O. The id "ScreenRecorder" must match
            // the id passed to the builder below, or the notification has no channel on those
            // versions.
            NotificationChannel channel = new NotificationChannel("ScreenRecorder",
                    "Foreground notification", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }
        Intent showTaskIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());

        // Wraps the package's launch intent with request code 0, so tapping the notification
        // brings the app to the front.
        PendingIntent bringFront = PendingIntent.getActivity(
                this, 0,
                showTaskIntent,
                PendingIntent.FLAG_IMMUTABLE
        );

        NotificationCompat.Builder notifyBuilder =
                new NotificationCompat.Builder(this, "ScreenRecorder")
                        .setSmallIcon(getApplicationInfo().icon)
                        .setContentTitle("Screen Cast and Mirroring")
                        .setContentText("Web Mirroring is recording screen")
        ;
        notifyBuilder.setContentIntent(bringFront);

        // Id 1 names this notification. Each later start command reposts it under the same id, and
        // stopForeground(true) in onDestroy removes it.
        startForeground(1, notifyBuilder.build());

        return super.onStartCommand(intent, i, i2);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
