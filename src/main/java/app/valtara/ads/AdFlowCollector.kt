/*
 * Subscribes to the tag's ad event flow and hands each event to a reloader; collectLatest cancels
 * a still-running handler when a newer event arrives.
 */
package app.valtara.ads

import app.appopen.AdCache
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.screen_mirroing.ValtaRa
import kotlinx.coroutines.flow.collectLatest

class AdFlowCollector(
    private val tag: String,
    private val mirror: ValtaRa
) {
    suspend fun collectFlow() {
        val flow = AdCache.getFlowForTag(tag)
        flow.collectLatest(AdEventNativeReloader(tag, mirror)::invoke)
    }
}
