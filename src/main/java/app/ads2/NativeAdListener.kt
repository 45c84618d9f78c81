/*
 * Renders a load result into a container and, on failure, starts one fallback load that a
 * BannerAdListener renders. Success picks banner or native display from the reported adType and
 * kind. On failure, kind 0 loads a native ad from nativeAdUnitId and any other kind loads a
 * banner. A second failure only clears the container, so each listener leads to at most two loads.
 */
package app.ads2

import android.content.Context
import android.view.ViewGroup

import app.ads.NativeAdLoader
import app.ads.RectBannerAdLoader
import app.ads.callbacks.AdErrorCallback
import app.ads.callbacks.AdListener2
import app.billing.AdHolder

class NativeAdListener(
    val slotManager: AdSlotManager,
    val container: ViewGroup,
    val callback: AdListener2?,
    val context: Context,
    val kind: Int
) : AdErrorCallback {
    override fun onAdLoaded(tag: String, adType: String) {
        val layout = slotManager.config.slotIndex
        // kind 0 shows a banner only for banner results, other kinds show a native ad only for native results
        val showBanner = if (kind == 0) adType == "Banner" else adType != "Native"
        // For example, kind 1 with adType Banner gives true and shows a banner, while kind 0 with
        // any adType other than Banner takes the native branch.
        if (showBanner) {
            RectBannerAdLoader.showBanner(
                tag,
                container,
                slotManager.adCache.bannerSlot,
                callback,
            )
        } else {
            slotManager.loader.showNative(tag, container, slotManager.adCache.nativeSlot, callback, layout)
        }
    }

    override fun onAdFailed(tag: String, adType: String, error: String) {
        if (kind == 0) {
            NativeAdLoader.loadNative(
                context,
                tag,
                adUnitId = slotManager.config.nativeAdUnitId,
                slotManager.adCache.nativeSlot,
                BannerAdListener(slotManager, container, callback, 0),
            )
        } else {
            val config = slotManager.config
            RectBannerAdLoader.loadBanner(
                context,
                tag,
                config.bannerAdUnitId,
                config.adSize,
                slotManager.adCache.bannerSlot,
                BannerAdListener(slotManager, container, callback, 1),
            )
        }
    }

}
