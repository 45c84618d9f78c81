/*
 * Works as a suspending callback for ad events that acts on the web view's native ad container. An
 * impression passes the container to ErrorReporter.hide, and a dismissal passes it to
 * ErrorReporter.show and then to NativeAdsHelper.reLoadNativeAd for the Browser_Scr screen.
 */
package app.webview.ads

import app.appopen.AdDismissedEvent
import app.appopen.AdEvent
import app.appopen.AdImpressionEvent
import app.extensions.ErrorReporter
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.web_view.WebViewFragment
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.NativeAdsHelper

class NativeAdStateCollector(private val fragment: WebViewFragment) : suspend (AdEvent) -> Unit {

    override suspend operator fun invoke(state: AdEvent) {
        // Any other event type matches no branch and is ignored, because this when is a statement.
        when (state) {
            is AdImpressionEvent -> {
                ErrorReporter.hide(fragment.binding.nativeAdContainer)
            }

            is AdDismissedEvent -> {
                ErrorReporter.show(fragment.binding.nativeAdContainer)
                NativeAdsHelper.reLoadNativeAd(
                    fragment.requireActivity(),
                    "Browser_Scr",
                    fragment.binding.nativeAdContainer,
                    fragment
                )
            }
        }
    }
}
