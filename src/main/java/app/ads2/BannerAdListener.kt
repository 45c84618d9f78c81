/*
 * Renders one ad load result into a container. On success the kind picks native or banner display,
 * and some kinds clear the container first through prepareContainer. On failure it only calls
 * prepareContainer.
 */
package app.ads2

import android.view.ViewGroup

import app.ads.RectBannerAdLoader
import app.ads.callbacks.AdErrorCallback
import app.ads.callbacks.AdListener2
import app.billing.AdHolder

class BannerAdListener(
    val slotManager: AdSlotManager,
    val container: ViewGroup,
    val callback: AdListener2?,
    val kind: Int
) : AdErrorCallback {

    override fun onAdLoaded(tag: String, adType: String) {
        // Kinds 0 and 1 render straight into the container, while kind 2 and every other value
        // call prepareContainer first, so kind 5, for example, behaves as a prepared native slot.
        when (kind) {
            0 -> {
                val layout = slotManager.config.slotIndex
                slotManager.loader.showNative(tag, container, slotManager.adCache.nativeSlot, callback, layout)
            }
            1 -> {
                RectBannerAdLoader.showBanner(tag, container, slotManager.adCache.bannerSlot, callback)
            }
            2 -> {
                slotManager.prepareContainer(container)
                RectBannerAdLoader.showBanner(tag, container, slotManager.adCache.bannerSlot, callback)
            }
            else -> {
                slotManager.prepareContainer(container)
                val layout = slotManager.config.slotIndex
                slotManager.loader.showNative(tag, container, slotManager.adCache.nativeSlot, callback, layout)
            }
        }
    }

    /**
     * Failure only takes the shimmer out of the container, so this listener ends the retry chain.
     */
    override fun onAdFailed(tag: String, adType: String, error: String) {
        slotManager.prepareContainer(container)
    }
}
