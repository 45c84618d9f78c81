/*
 * On a Wi-Fi broadcast, this casts the saved VideosPath again to the device held in DiscoveryUtils
 * if that device is still connected, then logs the SSID. A Chromecast gets the path through the
 * activity. Other devices get it through WebService, started as a foreground service. An exception
 * thrown during this work is caught and logged, so it does not leave onReceive.
 */
package app.cast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.DiscoveryUtils
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.WebService

/**
 * After a Wi-Fi change, casts the stored VideosPath again and logs the connected network
 * (action 0 of NetworkChangeReceiver).
 */
class WifiChangeRecastReceiver(
    private val target: MainActivity
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {

        // Resume the current cast after a WiFi change and log the connected network
        context?.let { ctx ->
            try {
                // STARTED or later counts as foreground. The result only decides whether a warning
                // is logged, since both branches start the service.
                val isForeground =
                    ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
                val isConnected = DiscoveryUtils.connectableDevice.isConnected()

                if (isConnected) {
                    val prefs =
                        ctx.getSharedPreferences("castapp", Context.MODE_PRIVATE)
                    // The default is a single space, so with no stored path the value is
                    // blank. Any blank path, including the default, skips casting.
                    val videosPath = prefs.getString("VideosPath", " ")!!

                    if (videosPath.isNotBlank() == true) {
                        // Only a serviceId exactly equal to "Chromecast" takes the activity path.
                        // Every other service goes through WebService, with the path in the
                        // video_path extra.
                        if (DiscoveryUtils.connectableDevice.serviceId == "Chromecast") {
                            target.castVideoPath(videosPath)
                        } else {
                            val serviceIntent = Intent(ctx, WebService::class.java).apply {
                                putExtra("video_path", videosPath)
                            }
                            if (isForeground) {
                                ContextCompat.startForegroundService(ctx, serviceIntent)
                            } else {
                                Log.w("WifiBroadcastReceiver", "App in background. ForegroundService started anyway.")
                                ContextCompat.startForegroundService(ctx, serviceIntent)
                            }
                        }
                    }
                }

                val wifiManager =
                    ctx.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                // The SSID is read and logged only while Wi-Fi is enabled. With Wi-Fi off, nothing
                // is logged.
                if (wifiManager.isWifiEnabled) {
                    val wifiInfo = wifiManager.connectionInfo
                    val ssid = wifiInfo.ssid
                    Log.d("WifiBroadcastReceiver", "Connected to: ${ssid ?: "<unknown SSID>"}")
                }

            } catch (e: Exception) {
                // A failure in the recast or in the Wi-Fi lookup ends this broadcast with a log
                // entry and is not retried.
                Log.e("WifiBroadcastReceiver", "Error handling WiFi change: ${e.message}", e)
            }
        }
    }
}
