/*
 * Logs one ad load result and, on failure, starts one more load whose outcome is only logged. Kind
 * 0 retries as a native ad on the low-floor unit, and any other kind retries as a banner.
 */
package app.ads2

import android.content.Context
import android.util.Log

import app.ads.NativeAdLoader
import app.ads.RectBannerAdLoader
import app.ads.callbacks.AdErrorCallback
import app.billing.AdHolder

class FallbackAdListener(
    val slotManager: AdSlotManager,
    val context: Context,
    val kind: Int
) : AdErrorCallback {
    override fun onAdLoaded(tag: String, adType: String) {
        Log.d("AdSlotManager", "$adType ad loaded for tag=$tag")
    }

    override fun onAdFailed(tag: String, adType: String, error: String) {
        Log.e("AdSlotManager", "$adType ad failed for tag=$tag. Error: $error")
        // Both branches pass a LoggingAdListener, so a failure of this retry is only logged and no
        // further load starts.
        if (kind == 0) {
            Log.d("AdSlotManager", "Falling back to load NATIVE ad")
            NativeAdLoader.loadNative(
                context,
                tag,
                adUnitId = slotManager.config.defaultLowFloorNative,
                slotManager.adCache.nativeSlot,
                LoggingAdListener(0)
            )
        } else {
            val config = slotManager.config
            RectBannerAdLoader.loadBanner(
                context,
                tag,
                config.bannerAdUnitId,
                config.adSize,
                slotManager.adCache.bannerSlot,
                LoggingAdListener(1)
            )
        }
    }
}
