/*
 * Loads inline adaptive banners into a shared `AdHolder` and later places them on screen.
 * `loadBanner` validates the unit id, reuses an unconsumed loaded ad, and queues callbacks while a
 * load is running. Otherwise it builds an `AdView` with a mode-0 `BannerAdListener`, which fills
 * the holder when the result arrives. `showBanner` moves the stored view into a container and
 * swaps in a mode-1 listener for close, click and impression events.
 */
package app.ads

import app.billing.AdHolder
import ads.metrics.BannerEventType
import ads.metrics.BannerStats
import app.ads.callbacks.AdErrorCallback
import app.ads.callbacks.AdListener2
import android.content.Context
import android.util.Log
import android.view.ViewGroup
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import util.isValidAdUnitId

object RectBannerAdLoader {

    /**
     * Loads a banner ad, using the shared [AdHolder] and [AdErrorCallback] for state management.
     */
    @JvmStatic
    fun loadBanner(
        context: Context,
        tag: String,
        adUnitId: String,
        maxHeightDp: Int,
        state: AdHolder,
        callback: AdErrorCallback
    ) {
        Log.d("RectBannerAdLoader", "[$tag] Attempting to load banner ad...")
        if (!adUnitId.isValidAdUnitId()) {
            callback.onAdFailed(tag, "Banner", "Invalid Ad Unit Id")
            return
        }

        // Check if already loaded or loading.
        if ((state.ad as AdView?) != null  && state.isLoaded.get() && !state.isConsumed.get() ) {
            Log.d("RectBannerAdLoader", "[$tag] Ad already loaded and not consumed. Skipping load.")
            callback.onAdLoaded(tag, "Banner")
            return
        }
        // A duplicate call does not send a second request. Its callback is queued here, and the
        // mode-0 listener notifies it when the pending load ends.
        if (!state.isLoading.compareAndSet(false, true)) {
            Log.d("RectBannerAdLoader", "[$tag] Ad is already loading. Skipping duplicate load.")
            synchronized(state.callbacks) { state.callbacks.add(callback) }
            return
        }

        // Record the REQUEST metric
        BannerStats.record(BannerEventType.Request, tag)

        val adView = AdView(context).apply {
            val display = context.resources.displayMetrics
            // Screen width is converted from pixels to dp and truncated. For example, 1080 px at
            // density 2.75 gives 392.7, which becomes 392 dp.
            val screenWidthDp = (display.widthPixels / display.density).toInt()
            // The adaptive size spans the full screen width, and its height is capped at
            // `maxHeightDp`.
            adSize = AdSize.getInlineAdaptiveBannerAdSize(screenWidthDp, maxHeightDp)
            this.adUnitId = adUnitId
            // Here `this` is the new `AdView`, which the mode-0 listener stores into `state.ad` on
            // success.
            adListener = BannerAdListener(tag, state, this, callback)
        }

        Log.d("RectBannerAdLoader", "[$tag] Starting ad load with unit ID: $adUnitId")
        adView.loadAd(AdRequest.Builder().build())
    }

    /**
     * Displays a loaded banner ad, using the shared [AdHolder] and [AdListener2] for event handling.
     */
    @JvmStatic
    fun showBanner(tag: String, container: ViewGroup, state: AdHolder, callback: AdListener2?) {
        val adView = state.ad as AdView?
        if (adView == null) {
            Log.w("RectBannerAdLoader", "[$tag] No banner ad to show.")
            return
        }

        (adView.parent as? ViewGroup)?.let {
            Log.d("RectBannerAdLoader", "[$tag] Removing AdView from its previous parent.")
            it.removeView(adView)
        }

        Log.d("RectBannerAdLoader", "[$tag] Adding banner ad to container.")
        container.removeAllViews()
        container.addView(adView)

        // Replacing the listener switches this view to mode 1. From here on, close, click and
        // impression events update the holder and notify `callback`.
        adView.adListener = BannerAdListener(tag, state, callback, adView)
    }

}
