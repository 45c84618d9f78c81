package app.ads

import app.appopen.AdCache
import app.appopen.AdDismissedEvent
import app.appopen.AdImpressionEvent
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.language.LanguageFragment
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.NativeAdsHelper
import views.ErrorReporter

/**
 * Follows the app-open ad events of [tag] for the language screen: its native ad is hidden while an app-open
 * ad makes its impression, then shown and reloaded under "App_Language" once that ad is dismissed.
 * Suspends for as long as the fragment view's scope collects.
 */
suspend fun AppOpenAdsCoroutine(tag: String, fragment: LanguageFragment) {
    AdCache.getFlowForTag(tag).collect { event ->
        when (event) {
            is AdDismissedEvent -> {
                ErrorReporter.setViewVisible(fragment.binding.root)
                NativeAdsHelper.reLoadNativeAd(fragment.requireActivity(), "App_Language", fragment.binding.root, fragment.viewLifecycleOwner)
            }
            is AdImpressionEvent -> ErrorReporter.setViewInvisible(fragment.binding.root)
        }
    }
}
