package app.mirror

import app.adevents.AdManager
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.web_mirroring.WebMirroringFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

/**
 * Collects the ad events for [tag] and hands each one to an [AdEventObserver].
 */
class AdLoadCoroutine(
    val fragment: WebMirroringFragment,
    val tag: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val flow = AdManager.getAdEvents(tag)
        // collectLatest cancels a still-running observer call when a newer event arrives, so only
        // the newest event's handling is sure to finish.
        flow.collectLatest(AdEventObserver(fragment, tag))
    }
}
