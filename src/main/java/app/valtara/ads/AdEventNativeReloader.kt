/*
 * Reacts to app-open ad events for one tag by toggling the fragment's ad frame. An impression
 * makes the frame visible. A dismissal hides it and asks NativeAdsHelper to reload a native ad
 * into the same frame. Instances serve as the per-event handler of the flow collector.
 */
package app.valtara.ads

import android.util.Log
import app.appopen.AdDismissedEvent
import app.appopen.AdEvent
import app.appopen.AdImpressionEvent
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.screen_mirroing.ValtaRa
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.NativeAdsHelper
import extensions.hideView
import extensions.showView

class AdEventNativeReloader(
    private val tag: String,
    private val mirror: ValtaRa
) {
    suspend operator fun invoke(event: AdEvent) {
        // Other AdEvent subtypes fall through with no effect.
        when (event) {
            is AdImpressionEvent -> {
                Log.d("AppOpenAdObserver", "[$tag] AdImpression event received")
                mirror.myBinding.adFrameLayout.showView()
            }

            is AdDismissedEvent -> {
                Log.d("AppOpenAdObserver", "[$tag] AdDismissed event received")
                mirror.myBinding.adFrameLayout.hideView()

                NativeAdsHelper.reLoadNativeAd(
                    mirror.requireActivity(),
                    "SM_Scr", mirror.myBinding.adFrameLayout, mirror
                )
            }
        }
    }
}
