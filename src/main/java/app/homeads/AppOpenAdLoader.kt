/*
 * While suspended, it watches app-open ad events for one tag. An impression shows both home native
 * ad containers, and a dismissal hides them and reloads the dashboard ads.
 */
package app.homeads

import android.util.Log
import app.appopen.AdCache
import app.appopen.AdDismissedEvent
import app.appopen.AdImpressionEvent
import extensions.hide
import extensions.show
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.home.HomeFragmentKT
import kotlinx.coroutines.flow.collectLatest

suspend fun HomeFragmentKT.loadAppOpenAd(logKeyTag: String) {
    // With collectLatest, a new event cancels any handling of the previous event that is still
    // suspended.
    AdCache.getFlowForTag(logKeyTag).collectLatest { event ->
        when (event) {
            is AdImpressionEvent -> {
                Log.d("AppOpenAdObserver", "[$logKeyTag] AdImpression event received")
                binding.nativeAdContainerTop.show()
                binding.nativeAdContainer.show()
            }
            is AdDismissedEvent -> {
                Log.d("AppOpenAdObserver", "[$logKeyTag] AdDismissed event received")
                binding.nativeAdContainer.hide()
                binding.nativeAdContainerTop.hide()
                reloadDashboardAds()
            }
        }
    }
}
