package tasks

import android.os.Handler
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.screen_mirroing.ValtaRa

/**
 * The screen-mirroring Wi-Fi refresh: shows the Wi-Fi state on the screen and runs again a second
 * later while the screen is attached.
 */
class DelayedTask(private val kind: Int, private val handler: Handler, private val mirror: ValtaRa) : Runnable {
    override fun run() {
        if (!mirror.isAdded) return
        mirror.setLayout()
        handler.postDelayed(this, 1000)
    }
}
