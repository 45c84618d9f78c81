/*
 * Handles ad events for the gallery's native ad container. A dismissed event makes the container
 * visible and reloads a native ad into it for "Media_Scr". An impression event makes it invisible,
 * and any other event does nothing.
 */
package app.gallery

import app.appopen.AdDismissedEvent
import app.appopen.AdEvent
import app.appopen.AdImpressionEvent
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.gallery.GalleryFragment
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.NativeAdsHelper
import views.ErrorReporter

class NativeAdUpdateCoroutine(
    private val fragment: GalleryFragment
) {
    operator fun invoke(state: AdEvent) {
        when (state) {
            is AdDismissedEvent -> {
                ErrorReporter.setViewVisible(fragment.binding.adContainer)
                NativeAdsHelper.reLoadNativeAd(
                    fragment.requireActivity(),
                    "Media_Scr",
                    fragment.binding.adContainer,
                    fragment
                )
            }
            is AdImpressionEvent -> {
                ErrorReporter.setViewInvisible(fragment.binding.adContainer)
            }
        }
    }
}
