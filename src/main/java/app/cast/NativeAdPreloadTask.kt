/*
 * Preloads an ad for each tag in the config's nativeTags through the native ad manager. For each
 * tag it skips premium users, tags with no slot and disabled slots. It then reads the slot's
 * mediation policy and starts a banner or native load into the matching entry of the slot's
 * adCache. The two first-choice policies pass a FallbackAdListener built from the slot, the
 * activity and the policy ordinal.
 */
package app.cast

import app.ads.RectBannerAdLoader
import app.ads.NativeAdLoader
import app.ads4.AdServices
import app.ads2.FallbackAdListener
import app.ads2.LoggingAdListener
import android.util.Log
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import config.CastConfig
import logging.AdLogger

class NativeAdPreloadTask(
    private val config: CastConfig,
    private val mainActivity: MainActivity
) : Runnable {
    override fun run() {
        config.nativeTags.forEach { tag ->
            AdLogger.logDebug("onViewCreated preload_native : -> ", tag, "splashPreloadAds")
            val adSlotManager = AdServices.nativeAdManager()
            if (adSlotManager.isPremium) {
                return@forEach
            }
            // A tag with no slot is skipped without logging or a callback.
            val slot = adSlotManager.slots[tag] ?: return@forEach
            // The policy is logged before the disabled check, so disabled slots still appear in
            // the log.
            Log.d("AdSlotManager", "Loading ad for tag=${slot.config.tag} with policy=${slot.config.mediationPolicy}")
            if (slot.config.isDisabled) {
                return@forEach
            }
            // Banner loads are handed this cache's bannerSlot and native loads its nativeSlot.
            val callbacks = slot.adCache
            // Ordinals: 0 banner first, 1 native first, 2 banner only, 3 native only
            when (slot.config.mediationPolicy.ordinal) {
                0 -> {
                    Log.d("AdSlotManager", "Trying to load BANNER first")
                    // Banner loads use the slot's bannerAdUnitId and adSize; native loads use
                    // nativeAdUnitId and take no size.
                    RectBannerAdLoader.loadBanner(
                        mainActivity,
                        slot.config.tag,
                        slot.config.bannerAdUnitId,
                        slot.config.adSize,
                        callbacks.bannerSlot,
                        FallbackAdListener(slot, mainActivity, 0)
                    )
                }
                1 -> {
                    Log.d("AdSlotManager", "Trying to load NATIVE first")
                    NativeAdLoader.loadNative(
                        mainActivity,
                        slot.config.tag,
                        slot.config.nativeAdUnitId,
                        callbacks.nativeSlot,
                        FallbackAdListener(slot, mainActivity, 1)
                    )
                }
                // Single-format policies pass LoggingAdListener, which gets only the ordinal and not
                // the slot.
                2 -> {
                    Log.d("AdSlotManager", "Loading ONLY BANNER ad")
                    RectBannerAdLoader.loadBanner(
                        mainActivity,
                        slot.config.tag,
                        slot.config.bannerAdUnitId,
                        slot.config.adSize,
                        callbacks.bannerSlot,
                        LoggingAdListener(2)
                    )
                }
                3 -> {
                    Log.d("AdSlotManager", "Loading ONLY NATIVE ad")
                    NativeAdLoader.loadNative(
                        mainActivity,
                        slot.config.tag,
                        slot.config.nativeAdUnitId,
                        callbacks.nativeSlot,
                        LoggingAdListener(3)
                    )
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }
}
