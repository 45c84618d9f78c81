/*
 * Collects the host MainActivity's item flow into a device-count collector; the Nothing return
 * type means this suspends until cancelled.
 */
package app.valtara.ads

import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.screen_mirroing.ValtaRa

class MainViewModelLoader(private val mirror: ValtaRa) {
    suspend fun load(): Nothing {
        val viewModel = (mirror.activity as MainActivity).viewModel
        viewModel.items.collect(DevicesCountCollector(mirror))
    }
}
