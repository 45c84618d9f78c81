package app.valtara.ads

import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.screen_mirroing.ValtaRa
import app.ui.adapter.UiUpdateCollector

class MainViewModelLoader(private val mirror: ValtaRa) {
    /**
     * Collecting the state flow never returns normally, so only cancellation ends this call.
     */
    suspend fun load(): Nothing {
        val viewModel = (mirror.activity as MainActivity).mainViewModel
        viewModel.stateFlow.collect(UiUpdateCollector(mirror, 7))
    }
}
