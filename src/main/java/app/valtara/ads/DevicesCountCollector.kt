package app.valtara.ads

import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.screen_mirroing.ValtaRa
import kotlinx.coroutines.flow.FlowCollector

/** Shows how many devices discovery has found on the screen-mirroring screen (UiUpdateCollector kind 7). */
class DevicesCountCollector(private val mirror: ValtaRa) : FlowCollector<List<*>> {
    override suspend fun emit(value: List<*>) {
        // For example, a list of 3 shows "3 devices found".
        mirror.myBinding.devicesCountText.text = value.size.toString() + " devices found"
    }
}
