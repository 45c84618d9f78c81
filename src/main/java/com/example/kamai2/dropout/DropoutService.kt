package com.example.kamai2.dropout

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.util.Log

/**
 * Runs while the app is alive so that a swipe from recents (onTaskRemoved) can be told apart from
 * a plain minimise: it then logs the last screens UserDropoutDetector recorded and stops.
 */
class DropoutService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d("DropoutService", "DropoutService started")
        return START_NOT_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        val prefs = getSharedPreferences("user_dropout_prefs", Context.MODE_PRIVATE)
        val lastActivity = prefs.getString("last_activity", "unknown")
        val lastFragment = prefs.getString("last_fragment", "unknown")
        Log.w("DropoutService", "User dropout: app removed from recents")
        Log.w("DropoutService", "Last activity: $lastActivity, Last fragment: $lastFragment")
        stopSelf()
        super.onTaskRemoved(rootIntent)
    }
}
