/*
 * A BroadcastReceiver whose behaviour is set by an action code fixed at construction; target is
 * cast to the type each code needs. Code 0 handles a network change by casting the stored video
 * path again to the connected device and logging the current network name. Codes 1 to 3 forward to
 * an intent handler, close a session, or dismiss a dialog when the screen turns off. Any other
 * code updates an AnimationController.
 */
package app.cast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.util.Log
import app.ui.animation.AnimationController
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.DiscoveryUtils
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.WebService
import compat.ServiceHelper
import intents.IntentHandler
import session.SessionCloser

class NetworkChangeReceiver(
    private val target: Any,
    private val action:Int
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {

        if (action == 0){
            // Resume the current cast after a WiFi change and log the connected network
            context?.let { ctx ->
                try {
                    // isForeground is true when the state read through S_2 is at least STARTED.
                    val isForeground =
                        androidx.lifecycle.S_2.i.f.d.compareTo(androidx.lifecycle.q_2.STARTED) >= 0
                    val isConnected = DiscoveryUtils.connectableDevice.isConnected()

                    if (isConnected) {
                        val prefs =
                            ctx.getSharedPreferences("castapp", Context.MODE_PRIVATE)
                        // The default is a single space, which is blank, so with no stored
                        // path casting is skipped. A stored empty or blank string also skips
                        // casting.
                        val videosPath = prefs.getString("VideosPath", " ")!!

                        if (videosPath.isNotBlank() == true) {
                            // A service id equal to "Chromecast" casts directly through the
                            // activity. Any other device gets the path through WebService, which
                            // is started as a foreground service in both branches.
                            if (DiscoveryUtils.connectableDevice.serviceId == "Chromecast") {
                                (target as MainActivity).castVideoPath(videosPath)
                            } else {
                                val serviceIntent = Intent(ctx, WebService::class.java).apply {
                                    putExtra("video_path", videosPath)
                                }
                                if (isForeground) {
                                    ServiceHelper.startForegroundService(ctx, serviceIntent)
                                } else {
                                    Log.w("WifiBroadcastReceiver", "App in background. ForegroundService started anyway.")
                                    ServiceHelper.startForegroundService(ctx, serviceIntent)
                                }
                            }
                        }
                    }

                    // The SSID is logged only while Wi-Fi is enabled. This step runs even when no
                    // device is connected or no path is stored.
                    val wifiManager =
                        ctx.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                    if (wifiManager.isWifiEnabled) {
                        val wifiInfo = wifiManager.connectionInfo
                        val ssid = wifiInfo.ssid
                        Log.d("WifiBroadcastReceiver", "Connected to: ${ssid ?: "<unknown SSID>"}")
                    }

                } catch (e: Exception) {
                    // Exceptions in this branch, including a ClassCastException from the target
                    // cast, are logged and not rethrown.
                    Log.e("WifiBroadcastReceiver", "Error handling WiFi change: ${e.message}", e)
                }
            }

        }else if (action == 1){

            // Action 1 ignores a null intent.
            if (intent != null){
                (target as IntentHandler).handleIntent(intent)
            }
        }else if (action == 2){

            (target as SessionCloser).close()

        }else if (action == 3){
            // Dismiss the dialog when the screen turns off
            if (Intent.ACTION_SCREEN_OFF == intent!!.action) {
                (target as androidx.mediarouter.app.e_2).dismiss()
            }
        }else{

            (target as AnimationController).update()
        }

    }
}
