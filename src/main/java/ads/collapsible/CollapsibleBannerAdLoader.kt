/*
 * Loads an AdMob banner into a caller's container and shows it, either collapsible or inline
 * adaptive, with a shimmer placeholder while the request runs and optional timed refresh. load
 * checks the ad unit id, then either shows a view already held in the shared
 * CollapsibleBannerState or starts one guarded request whose results go to a BannerAdListener.
 * showAd attaches the view, counts the show, remembers the container and listener, and starts the
 * refresh cycle, whose callback calls load again. Premium updates arrive from a flow collected in
 * init, and destroyAndStopAds tears down the view and resets every state flag.
 */
package ads.collapsible

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ads.AdRefreshCallback
import app.ads.refresh.AdRefreshManager
import app.ads.BannerAdListener
import ads.metrics.EventTracker
import app.ads4.AdServices
import app.AppPreferences


import app.logging.AdLogger
import app.util.PreferenceHelper

import java.lang.ref.WeakReference

class CollapsibleBannerAdLoader(
    var config: CollapsibleBannerConfig,
    val loaderState: CollapsibleBannerState,
    scope: CoroutineScope,
) {

    /**
     * The placeholder now in the container, or null; load inflates one only when this is null and
     * removeShimmer clears it, so at most one shimmer is attached at a time.
     */
    private var shimmerView: View? = null

    /** Follows the premium flag (BannerPremiumCollector); no banner is loaded while it is true. */
    @Volatile
    var isPremium: Boolean = false
    private var consumed = false
    /**
     * Set by showAd and read by the refresh callback; the weak reference lets a discarded
     * container be collected instead of being kept alive by this loader.
     */
    var parentRef: WeakReference<ViewGroup>? = null
    var callback: AdEventListener? = null


    init {
        // Collection runs on the IO dispatcher for as long as the given scope lives, handing every
        // premium value to a collector that holds this loader.
        scope.launch(Dispatchers.IO) {
            AdServices.premiumPurchaseFlow
                .collect(BannerPremiumCollector(this@CollapsibleBannerAdLoader))
        }
    }

    /**
     * Built once at construction from config.autoRefreshEnabled, so replacing config later neither
     * adds nor removes refreshing.
     */
    private val refreshManager: AdRefreshManager? = if (config.autoRefreshEnabled && !consumed) {
        AdRefreshManager(
            config.refreshIntervalMs,
            AdRefreshCallback {
                // A tick reloads into the last shown container; if that container was collected,
                // no listener is stored, or its context is not an Activity, the tick does nothing.
                val container = parentRef?.get()
                val listener = callback
                val activity = container?.context as? Activity
                if (container != null && listener != null && activity != null) {
                    load(activity, container, listener)
                }
            }
        )
    } else null


    fun load(
        activity: Activity,
        container: ViewGroup,
        callback: AdEventListener
    ) {
        // Counted before the ad unit check, so rejected loads still count as attempts, while
        // recordRequestSent counts only requests actually made.
        EventTracker.recordRequestAttempted(config.tag)
        AdLogger.log("Initiating collapsible banner load for tag=", config.tag, "CollapsibleBannerAdLoader")

        // Only the id for the current mode is validated, and an invalid one returns without
        // calling the listener.
        if (config.isCollapsible) {
            if (!AppPreferences.isValid(config.collapsibleAdUnitId)) {
                return
            }
        } else {
            if (!AppPreferences.isValid(config.bannerAdUnitId)) {
                return
            }
        }

        loaderState.run {
            Log.e(
                "CollapsibleBannerAdLoader",
                "state: $isLoading"
            )
            Log.e("CollapsibleBannerAdLoader", "state: $adView")
            Log.e(
                "CollapsibleBannerAdLoader",
                "state: $adLoadedAndShown"
            )
            // A view whose isLoading flag is set but not yet shown is displayed with no new
            // request; showAd checks these same two flags, so it proceeds here.
            if (adView != null && isLoading.get() && !adLoadedAndShown.get()) {
                PreferenceHelper.logInfo(
                    "Ad already loaded for tag=",
                    config.tag,
                    ", showing instantly.",
                    "CollapsibleBannerAdLoader"
                )
                removeShimmer(container)
                showAd(container, callback)
                callback.onAdLoaded(config.tag)
                return
            }

            // Only the caller that flips shouldLoadAd from false to true makes a request; in this
            // class the flag is cleared only by destroyAndStopAds.
            if (!shouldLoadAd.compareAndSet(false, true)) {
                PreferenceHelper.logInfo(
                    "Ad is already loading for tag=",
                    config.tag,
                    ". Skipping new request.",
                    "CollapsibleBannerAdLoader"
                )
                return
            }

            // The old view is destroyed and the flags cleared first, so showAd refuses to display
            // anything until the new view is marked ready.
            adView?.destroy()
            adView = null
            isLoading.set(false)
            adLoadedAndShown.set(false)

            val adView = AdView(activity).apply {
                adUnitId =
                    if (config.isCollapsible) config.collapsibleAdUnitId else config.bannerAdUnitId
                adSize = if (config.isCollapsible) {
                    calculateAdSize(activity)
                } else {
                    // Width is screen pixels over density, truncated: 1080 px at density 2.75
                    // gives 392.7, so 392 dp, with a maximum height of 60 dp.
                    val displayMetrics = activity.resources.displayMetrics
                    val adWidth = (displayMetrics.widthPixels / displayMetrics.density).toInt()
                    AdSize.getInlineAdaptiveBannerAdSize(adWidth, 60)
                }

                adListener = BannerAdListener(this@CollapsibleBannerAdLoader, this, container, callback)
            }
            this.adView = adView

            val adRequest = if (config.isCollapsible) {
                val extras = AdLogger.createBundle("collapsible", "bottom")
                AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                    .build()
            } else {
                AdRequest.Builder().build()
            }

            AdLogger.log("Loading ad with request for tag=", config.tag, "CollapsibleBannerAdLoader")
            // placeholder shimmer shown while the banner loads
            if (shimmerView == null) {
                shimmerView = View.inflate(activity, 2131558753, null)
                // Clearing the container first also removes any banner left from an earlier load.
                container.removeAllViews()
                container.addView(shimmerView)
                (shimmerView as? ShimmerFrameLayout)?.startShimmer()
                AdLogger.log("Shimmer shown for tag=", config.tag, "CollapsibleBannerAdLoader")
            }
            EventTracker.recordRequestSent(config.tag)
            adView.loadAd(adRequest)
        }
    }

    /**
     * Does nothing when there is no shimmer; clearing the field lets the next load inflate a fresh
     * placeholder.
     */
    fun removeShimmer(container: ViewGroup) {
        (shimmerView as? ShimmerFrameLayout)?.stopShimmer()

        shimmerView?.let {
            container.removeView(it)
            shimmerView = null
            AdLogger.log("Shimmer removed for tag=", config.tag, "CollapsibleBannerAdLoader")
        }
    }

    fun showAd(container: ViewGroup, callback: AdEventListener) {
        loaderState.run {
            val currentAdView = adView

            // Both refusals report through onAdFailed instead of attaching anything.
            if (currentAdView == null || !isLoading.get()) {
                AdLogger.logWarning(
                    "No collapsible banner available to show for tag=",
                    config.tag,
                    "CollapsibleBannerAdLoader"
                )
                callback.onAdFailed(config.tag, "No ad available")
                return
            }

            if (adLoadedAndShown.get()) {
                Log.w(
                    "CollapsibleBannerAdLoader",
                    "Collapsible banner ad for tag=${config.tag} has already been consumed. Not showing again."
                )
                callback.onAdFailed(config.tag, "Ad already consumed")
                return
            }

            Log.d("CollapsibleBannerAdLoader", "Showing collapsible banner ad for tag=${config.tag}")
            parentRef = WeakReference(container)
            this@CollapsibleBannerAdLoader.callback = callback

            (currentAdView.parent as? ViewGroup)?.removeView(currentAdView)

            EventTracker.increment("Shown", EventTracker.globalCounts)
            EventTracker.increment("Shown", EventTracker.tagCounts.getOrPut(config.tag) { mutableMapOf() })

            // The view is added only when its parent differs; removeAllViews also drops the
            // shimmer or any other child.
            if (currentAdView.parent != container) {
                (currentAdView.parent as? ViewGroup)?.removeView(currentAdView)
                container.removeAllViews()
                container.addView(currentAdView)
            }

            AdLogger.log(
                "Collapsible banner ad shown and impression logged for tag=",
                config.tag,
                "CollapsibleBannerAdLoader"
            )

            // Reached only after a successful show, so every such showAd calls startRefreshCycle
            // again.
            refreshManager?.startRefreshCycle()
        }
    }

    /** Premium teardown: stops the refresh cycle, removes and destroys the banner. */
    fun destroyAndStopAds() {
        // Refresh stops first so no tick can call load during teardown; clearing shouldLoadAd lets
        // the next load start a new request.
        refreshManager?.stopRefreshCycle()
        parentRef?.get()?.let { container ->
            removeShimmer(container)
            container.removeAllViews()
        }
        loaderState.adView?.destroy()
        loaderState.adView = null
        loaderState.isLoading.set(false)
        loaderState.shouldLoadAd.set(false)
        loaderState.adLoadedAndShown.set(false)
        loaderState.loaded.set(false)
    }

    companion object {
        /**
         * The collapsible path in load uses this anchored adaptive size, computed from the screen
         * width in dp for the current orientation.
         */
        fun calculateAdSize(context: Context): AdSize {
            val displayMetrics = context.resources.displayMetrics
            val adWidth = (displayMetrics.widthPixels / displayMetrics.density).toInt()
            val size = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
            Log.d("CollapsibleBannerAdLoader", "Calculated AdSize: $size")
            return size
        }
    }
}
