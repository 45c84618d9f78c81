/*
 * Preloads a collapsible or inline adaptive banner for each tag in the config's collapsibleTags.
 * For each tag it looks up the loader in the collapsible ad manager's slots. It then passes guards
 * in order: premium user, an ad already ready, a load already in progress and an invalid ad unit
 * id. Only after all of them does it build an AdView, store it in the loader's state and start the
 * request. The state's shouldLoadAd flag acts as the lock that keeps a second preload of the same
 * tag from starting while one is running.
 */
package app.cast

import app.ads.AdEventListener
import app.ads4.AdServices
import ads.collapsible.CollapsibleBannerAdLoader
import ads.metrics.EventTracker
import android.util.Log
import base.PreferenceHelper
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import config.CastConfig
import logging.AdLogger
import prefs.AppPreferences

class CollapsibleBannerPreloadTask(
    private val config: CastConfig,
    private val mainActivity: MainActivity
) : Runnable {
    override fun run() {
        config.collapsibleTags.forEach { tag ->
            val adSlotManager = AdServices.collapsibleAdManager()
            // A new AdEventLogger is created for each tag. It receives the already-loaded and
            // no-loader outcomes reported by this loop.
            val listener = AdEventLogger()
            if (adSlotManager.isPremium) {
                Log.d("CollapsibleBannerAdManager", "Skipping preload for premium user: $tag")
                return@forEach
            }
            val loader = adSlotManager.slots[tag]
            if (loader != null) {
                if (loader.isPremium) {
                    AdLogger.logDebug("Skipping preload for premium user : ", loader.config.tag, "CollapsibleBannerAdLoader")
                    return@forEach
                }
                val state = loader.loaderState
                val isLoaded = state.isLoading
                // Reuses a view that has isLoading set and has not yet been shown. In that case
                // the listener gets onAdLoaded and no new request is made.
                if (state.adView != null && isLoaded.get() && !state.adLoadedAndShown.get()) {
                    AdLogger.logDebug("Ad already loaded and ready for tag=", loader.config.tag, "CollapsibleBannerAdLoader")
                    listener.onAdLoaded(loader.config.tag)
                    return@forEach
                }
                // The atomic false-to-true swap lets only the caller that wins it go on, so two
                // preloads of one tag can't both build views.
                if (!state.shouldLoadAd.compareAndSet(false, true)) {
                    PreferenceHelper.logDebug(
                        "Ad is already loading for tag=",
                        loader.config.tag,
                        ". Skipping new preload request.",
                        "CollapsibleBannerAdLoader"
                    )
                    return@forEach
                }
                // Any earlier view is destroyed before it is replaced, and isLoading is reset for
                // the new request.
                state.adView?.destroy()
                state.adView = null
                isLoaded.set(false)
                EventTracker.recordRequestAttempted(loader.config.tag)
                AdLogger.logDebug("Initiating collapsible banner preload for tag=", loader.config.tag, "CollapsibleBannerAdLoader")
                val bannerConfig = loader.config
                val adUnitMissing = if (bannerConfig.isCollapsible) {
                    !AppPreferences.isValidAdUnitId(bannerConfig.collapsibleAdUnitId)
                } else {
                    !AppPreferences.isValidAdUnitId(bannerConfig.bannerAdUnitId)
                }
                if (adUnitMissing) {
                    // Releases the in-progress flag taken above so that a later preload of this
                    // tag can try again.
                    state.shouldLoadAd.set(false)
                    return@forEach
                }
                val view = AdView(mainActivity)
                view.adUnitId = if (loader.config.isCollapsible) {
                    loader.config.collapsibleAdUnitId
                } else {
                    loader.config.bannerAdUnitId
                }
                val size = if (loader.config.isCollapsible) {
                    CollapsibleBannerAdLoader.calculateAdSize(mainActivity)
                } else {
                    // Width in dp is pixels divided by density, truncated. For example, 1080 px at
                    // density 2.75 gives 392 dp, and the height is capped at 60.
                    val displayMetrics = mainActivity.resources.displayMetrics
                    AdSize.getInlineAdaptiveBannerAdSize(
                        (displayMetrics.widthPixels / displayMetrics.density).toInt(),
                        60
                    )
                }
                view.setAdSize(size)
                view.adListener = AdEventListener(loader, view, listener, 1)
                // The view is stored in state before loadAd, so the ready check above can find it
                // on a later call.
                state.adView = view
                val request = if (loader.config.isCollapsible) {
                    // Collapsible requests carry an AdMob extras bundle built from the pair
                    // collapsible and bottom. Inline banners send a plain request.
                    val bundle = AdLogger.stringBundle("collapsible", "bottom")
                    AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, bundle).build()
                } else {
                    AdRequest.Builder().build()
                }
                // The request is marked after the attempt recorded above and before loadAd.
                EventTracker.recordRequestSent(loader.config.tag)
                Log.d("CollapsibleBannerAdLoader", "Starting to preload banner with adRequest: $request")
                view.loadAd(request)
                return@forEach
            }
            // Reached only when the tag has no loader. Unlike the premium exits, this case reports
            // a failure to the listener.
            Log.w("CollapsibleBannerAdManager", "No loader found for tag=$tag during preload")
            listener.onAdFailed(tag, "No loader found for this tag")
        }
        config.bannerTags.forEach { }
        config.interstitialTags.forEach { }
    }
}
