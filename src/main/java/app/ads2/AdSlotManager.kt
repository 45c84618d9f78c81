/*
 * Runs one ad slot: it preloads cached native and banner ads on a background dispatcher, then
 * shows a shimmer and either displays a cached ad or loads a new one, as the config's mediation
 * policy decides. showAd keeps a weak reference to the container and stores the listener; the
 * optional refresh timer reads both later to call reloadAd. reloadAd clears the cache and calls
 * showAd again without a shimmer, so every refresh loads fresh ads. destroyAndStopAds stops the
 * timer, empties the container and destroys the cached Google Mobile Ads objects.
 */
package app.ads2

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ads.NativeAdLoader
import app.ads.AdRefreshCallback
import app.ads.RectBannerAdLoader
import app.ads.refresh.AdRefreshManager
import app.ads4.AdServices
import adconfig.AdConfig2
import adconfig.MediationPolicy
import app.ads.callbacks.AdListener2
import app.logging.AdLogger
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class AdSlotManager(
    var config: AdConfig2,
    val loader: NativeAdLoader,
    private val nativeLoader: RectBannerAdLoader,
    scope: CoroutineScope
) {

    /**
     * Holds nativeSlot and bannerSlot; their isLoaded flags decide whether showAd displays a
     * cached ad or starts a load.
     */
    val adCache = AdCacheSlots()
    /**
     * A weak reference, so the manager does not keep the view alive; once the container is
     * collected, the refresh callback finds null and skips the reload.
     */
    private var containerRef: WeakReference<ViewGroup>? = null

    val refreshTimer: AdRefreshManager?
    var refreshStarted: Boolean = false

    private var shimmerView: View? = null

    init {
        // Preloading runs at the same time as the caller, so an early showAd may find both slots
        // still empty and take the loading path.
        scope.launch(Dispatchers.Default) {
            adCache.preload(config)
        }
        // refreshStarted is still false here, so a timer exists exactly when config.refreshEnabled
        // is true.
        refreshTimer = if (config.refreshEnabled && !refreshStarted) {
            AdRefreshManager(
                config.refreshIntervalMs,
                AdRefreshCallback {
                    // The container and listener are read when the timer fires, so the latest
                    // showAd arguments are used; if either is missing, the tick does nothing.
                    val container = containerRef?.get()
                    val callback = showCallback
                    if (container != null && callback != null) {
                        reloadAd(container.context, container, callback)
                    }
                },
            )
        } else null
    }

    var showCallback: AdListener2? = null
    fun showAd(context: Context,container: ViewGroup,showShimmer: Boolean, callback: AdListener2? = null) {
        containerRef = WeakReference(container)
        showCallback = callback
        Log.e("AdSlotManager", "show Shimmer: $showShimmer ")
        // slotIndex counts from 1: slotIndex 1 picks shimmerResIds[0], while slotIndex 0 or one
        // past the array size gives up before any ad loads.
        val shimmerIndex = config.slotIndex - 1
        val sdkConfig = AdServices.adSdkConfig
        val shimmerRes = if (shimmerIndex >= 0 &&
            shimmerIndex < sdkConfig.shimmerResIds.size
        ) {
            sdkConfig.shimmerResIds[shimmerIndex]
        } else {
            Log.e("AdSlotManager", "Invalid shimmer index: $shimmerIndex, shimmerResIds.size: ${sdkConfig.shimmerResIds.size}")
            return
        }
        // A resource id that is zero or negative also stops showAd before any load.
        if (shimmerRes <=0) return

        Log.e("AdSlotManager", "show Shimmer: $showShimmer ")
        Log.e("AdSlotManager", "config.mediationPolicy ${config.mediationPolicy}")

        if (showShimmer){
            Log.e("AdSlotManager", "showShimmer: $shimmerView")
            // Small ad sizes use the compact shimmer layout
            val layoutRes = if (config.adSize <= 80) {
                R.layout.item_shimmer_ad_small
            } else {
                AdServices.adSdkConfig.shimmerResIds[config.slotIndex - 1]
            }
            shimmerView = LayoutInflater.from(container.context)
                .inflate(layoutRes, container, false)
            // Clears any earlier ad, then keeps a reference to the shimmer so removeShimmer can
            // later take out just that view.
            container.removeAllViews()
            container.addView(shimmerView)
            Log.e("AdSlotManager", "showShimmer: $layoutRes")
        }

        when (config.mediationPolicy) {
            MediationPolicy.NATIVE_FIRST -> {
                // Shows the cached native ad if it is ready; otherwise it falls back to loading a
                // banner, and the shimmer stays until a listener acts.
                if (adCache.nativeSlot.isLoaded.get()) {
                    removeShimmer(container)
                    loader.showNative(config.tag,container,adCache.nativeSlot,callback,config.slotIndex)
                } else {
                    RectBannerAdLoader.loadBanner(
                        context, config.tag, config.bannerAdUnitId, config.adSize, adCache.bannerSlot,
                        NativeAdListener(this, container, callback, context, 0)
                    )
                }
            }
            MediationPolicy.BANNER_FIRST -> {
                Log.d("AdSlotManager", "loadAndShowAdInternal: 23 ${adCache.bannerSlot.isLoaded.get()}")
                // Mirrors NATIVE_FIRST: a ready banner is shown, otherwise a native ad is loaded
                // as the fallback.
                if (adCache.bannerSlot.isLoaded.get()) {
                    removeShimmer(container)
                    RectBannerAdLoader.showBanner(config.tag,container, adCache.bannerSlot, callback)
                } else {
                    NativeAdLoader.loadNative(
                        context, config.tag, config.nativeAdUnitId, adCache.nativeSlot,
                        NativeAdListener(this, container, callback, context, 1)
                    )
                }
            }
            MediationPolicy.LOAD_BANNER_ONLY -> {
                // The single-format policies ignore the cache and always load; the last listener
                // argument (0 to 3) tells the listener which branch started the request.
                RectBannerAdLoader.loadBanner(
                    context, config.tag, config.bannerAdUnitId, config.adSize, adCache.bannerSlot,
                    BannerAdListener(this, container, callback, 2)
                )
            }

            MediationPolicy.LOAD_NATIVE_ONLY -> {
                NativeAdLoader.loadNative(
                    context, config.tag, config.nativeAdUnitId, adCache.nativeSlot,
                    BannerAdListener(this, container, callback, 3)
                )
            }
        }
    }

    fun reloadAd(context: Context, container: ViewGroup, callback: AdListener2) {
        AdLogger.log("Reloading ad for tag=", config.tag, "AdSlotManager")
        // The cache is cleared first so that showAd cannot reshow the ad already on screen; with
        // showShimmer false the current ad stays visible while the new one loads.
        adCache.reset()
        refreshTimer?.resetCycleOrCLog()
        showAd(context, container, false, callback)
    }

    /**
     * Premium teardown: stops the refresh timer, takes the ad out of its container and destroys
     * the cached ads.
     */
    fun destroyAndStopAds() {
        refreshTimer?.cancel()
        // If the container is already gone, only the cache teardown below still runs.
        containerRef?.get()?.let { container ->
            removeShimmer(container)
            container.removeAllViews()
        }
        (adCache.nativeSlot.ad as? com.google.android.gms.ads.nativead.NativeAd)?.destroy()
        (adCache.bannerSlot.ad as? com.google.android.gms.ads.AdView)?.destroy()
        // Clears the slots after destroying their ads, so a later showAd will not find destroyed
        // objects flagged as loaded.
        adCache.reset()
    }

    /** Clears the shimmer from the container before a loaded ad goes in. */
    fun prepareContainer(container: ViewGroup) {
        removeShimmer(container)
    }

    private fun removeShimmer(container: ViewGroup) {
        // Removes only the shimmer this manager inflated and clears the field, so further calls do
        // nothing.
        shimmerView?.let {
            container.removeView(it)
            shimmerView = null
        }
    }

}
