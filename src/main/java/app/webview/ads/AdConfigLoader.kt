/*
 * Collects the ad event flow that AdCache returns for the given key and hands each event to a
 * collector bound to the fragment.
 */
package app.webview.ads

import app.appopen.AdCache
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.web_view.WebViewFragment
import kotlinx.coroutines.flow.collectLatest

class AdConfigLoader(private val key: String, private val fragment: WebViewFragment) {
    suspend fun load() {
        val flow = AdCache.getFlowForTag(key)
        // collectLatest cancels handling of an earlier event that is still suspended when a newer
        // one arrives.
        flow.collectLatest(
            NativeAdStateCollector(fragment)
        )
    }
}
