/*
 * Listens for broadcasts and, on STOP_SERVICE_ACTION, clears the mirroring fragment after the
 * 1.5-second wait in delayedClear.
 */
package app.mirror

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.web_mirroring.WebMirroringFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StopServiceReceiver(val fragment: WebMirroringFragment) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent or any other action is ignored.
        if (intent?.action == "STOP_SERVICE_ACTION") {
            // A new main-dispatcher scope lets onReceive return at once, while clear runs later on
            // the UI thread.
            CoroutineScope(Dispatchers.Main).launch {
                delayedClear(fragment)
            }
        }
    }
}
