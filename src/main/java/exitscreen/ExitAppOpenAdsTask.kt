package exitscreen

import app.appopen.AdCache
import app.appopen.AdDismissedEvent
import app.appopen.AdImpressionEvent
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.exitFragemnt.ExitFragment
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.NativeAdsHelper
import kotlinx.coroutines.CoroutineScope
import views.ErrorReporter

/**
 * Follows the app-open ad events of [tag] for the exit screen: its native ad is hidden while an app-open ad
 * makes its impression, then shown and reloaded under "Exit_Scr" once that ad is dismissed.
 */
class ExitAppOpenAdsTask(private val tag: String, private val fragment: ExitFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AdCache.getFlowForTag(tag).collect { event ->
            when (event) {
                is AdDismissedEvent -> {
                    ErrorReporter.setViewVisible(fragment.binding.nativeAdContainer)
                    NativeAdsHelper.reLoadNativeAd(fragment.requireActivity(), "Exit_Scr", fragment.binding.nativeAdContainer, fragment)
                }
                is AdImpressionEvent -> ErrorReporter.setViewInvisible(fragment.binding.nativeAdContainer)
            }
        }
    }
}
