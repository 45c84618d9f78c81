package mirror

import android.util.Log
import com.zenrevo.miracast.webvideo.casttotv.screencast.webMirroring.services.ServerServices

/** Told when the web-mirroring WebSocket server has stopped (run) or failed to stop (notifyState). */
class WsServerCallback(private val service: ServerServices, private val kind: Int) : Runnable {
    override fun run() {
        Log.d("zenreVo", "ws server stopped")
    }

    fun notifyState(state: Int) {
        Log.d("zenreVo", "ws server state $state")
    }
}
