/*
 * Routes Mobile Ads banner callbacks into one of three flows, chosen by which constructor built
 * the listener. Mode 0 serves a rectangle banner while it loads, mode 1 serves the same banner
 * once shown, and mode 2 serves the collapsible banner loader. The fields `holder`, `payload` and
 * `listener` are untyped and are cast in each branch according to `mode`, so the constructor used
 * decides which casts succeed. Mode 0 handles only load and failure, mode 1 handles close, click
 * and impression, and mode 2 handles all five events. Any event a mode has no branch for goes to
 * `super`.
 */
package app.ads

import app.billing.AdHolder
import app.eventlog.AppEventLog
import ads.collapsible.AdEventListener
import ads.collapsible.CollapsibleBannerAdLoader
import ads.metrics.BannerEventType
import ads.metrics.BannerStats
import ads.metrics.EventTracker
import app.ads.callbacks.AdErrorCallback
import app.ads.callbacks.AdListener2
import android.util.Log
import android.view.ViewGroup
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

class BannerAdListener : AdListener {

    /**
     * Set to 0, 1 or 2 by the constructors alone, so every `when` below sees one of these three
     * values.
     */
    val mode: Int
    /**
     * In modes 0 and 1 this is an `AdHolder`; in mode 2 it is the `ViewGroup` container.
     */
    val holder: Any
    /**
     * In modes 0 and 1 this is the tag String; in mode 2 it is the `CollapsibleBannerAdLoader`.
     */
    val payload: Any
    val adView: AdView
    /**
     * In mode 0 this is an `AdErrorCallback`, in mode 1 a nullable `AdListener2`, and in mode 2 an
     * `AdEventListener`.
     */
    val listener: Any?

    constructor(tag: String, state: AdHolder, adView: AdView, callback: AdErrorCallback) {
        this.mode = 0
        this.adView = adView
        this.payload = tag
        this.holder = state
        this.listener = callback
    }

    /**
     * Mode 1 is attached when the banner is displayed, and its callback may be null, so mode 1
     * branches call it through `?.`.
     */
    constructor(tag: String, state: AdHolder, callback: AdListener2?, adView: AdView) {
        this.mode = 1
        this.adView = adView
        this.payload = tag
        this.holder = state
        this.listener = callback
    }

    /**
     * In mode 2 the container is kept so the shimmer can be removed from it and the ad shown in
     * it.
     */
    constructor(loader: CollapsibleBannerAdLoader, adView: AdView, container: ViewGroup, callback: AdEventListener) {
        this.mode = 2
        this.adView = adView
        this.payload = loader
        this.holder = container
        this.listener = callback
    }


    override fun onAdLoaded() {
        when (mode) {
            0 -> {
                val tag = payload as String
                Log.d("RectBannerAdLoader", "[$tag] Banner ad loaded successfully.")

                // Marks the ad loaded and no longer loading, and stores the view. Clearing
                // `isConsumed` lets the early-return check in `RectBannerAdLoader.loadBanner`
                // reuse this ad.
                val state = holder as AdHolder
                state.isLoaded.set(true)
                state.isLoading.set(false)
                state.ad = adView
                state.isConsumed.set(false)


                // Record LOAD metric
                BannerStats.record(BannerEventType.Load, tag)

                // The callback that started the load is told first. Callbacks queued by later
                // `loadBanner` calls that arrived during the load are told afterwards.
                val callback = listener as AdErrorCallback
                callback.onAdLoaded(tag, "Banner")

                // This is the same lock `loadBanner` holds when it queues callbacks. Clearing the
                // list afterwards means each queued callback hears this result only once.
                synchronized(state.callbacks) {
                    state.callbacks.forEach { cb -> cb.onAdLoaded(tag, "Banner") }
                    state.callbacks.clear()
                }
            }
            2 -> {
                AppEventLog.logEvent("All_CB_Load")
                val loader = payload as CollapsibleBannerAdLoader
                AppEventLog.logEvent("ASE_CB_Load_${loader.config.tag}_id_${loader.config.id}")
                EventTracker.recordLoaded(loader.config.tag)
                Log.d("CollapsibleBannerAdLoader", "Ad successfully loaded for tag=${loader.config.tag}")
                loader.loaderState.adView = adView
                loader.loaderState.isLoading.set(true)
                loader.loaderState.shouldLoadAd.set(false)
                loader.loaderState.adLoadedAndShown.set(false)
                // A loaded collapsible ad is put into its container at once, and only then does
                // the listener receive `onAdLoaded`.
                val container = holder as ViewGroup
                loader.removeShimmer(container)
                val callback = listener as AdEventListener
                loader.showAd(container, callback)
                callback.onAdLoaded(loader.config.tag)
            }
            else -> super.onAdLoaded()
        }
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        when (mode) {
            0 -> {
                AppEventLog.logEvent("All_RB_Fail")
                // The event name carries the tag, so tag "home" logs "ASE_RB_Fail_home".
                AppEventLog.logEvent("ASE_RB_Fail_${payload as String}")
                val tag = payload as String
                Log.e("RectBannerAdLoader", "[$tag] Failed to load banner ad: ${error.message}")

                // Only `isLoading` is reset, and `ad` and `isLoaded` keep their previous values.
                // The next `loadBanner` call can then win `compareAndSet` and send a fresh
                // request.
                val state = holder as AdHolder
                state.isLoading.set(false)

                // Record FAIL metric
                BannerStats.record(BannerEventType.Fail, tag)

                val callback = listener as AdErrorCallback
                callback.onAdFailed(tag, "Banner", error.message)

                synchronized(state.callbacks) {
                    state.callbacks.forEach { cb -> cb.onAdFailed(tag, "Banner", error.message) }
                    state.callbacks.clear()
                }
            }
            2 -> {
                AppEventLog.logEvent("All_CB_Fail")
                val loader = payload as CollapsibleBannerAdLoader
                AppEventLog.logEvent("ASE_CB_Fail_${loader.config.tag}")
                EventTracker.recordFailed(loader.config.tag)
                Log.e(
                    "CollapsibleBannerAdLoader",
                    "Failed to load ad for tag=${loader.config.tag}. Error=${error.message}"
                )
                // The listener's message carries the numeric error code, so code 3 gives "Ad load
                // failed: 3".
                loader.loaderState.shouldLoadAd.set(false)
                loader.removeShimmer(holder as ViewGroup)
                val callback = listener as AdEventListener
                callback.onAdFailed(
                    loader.config.tag,
                    "Ad load failed: ${error.code}"
                )
            }
            else -> super.onAdFailedToLoad(error)
        }
    }

    /**
     * Only mode 2 records opens; modes 0 and 1 fall back to `super`.
     */
    override fun onAdOpened() {
        when (mode) {
            2 -> {
                EventTracker.recordOpened((payload as CollapsibleBannerAdLoader).config.tag)
                Log.i("CollapsibleBannerAdLoader", "Ad opened for tag=${(payload as CollapsibleBannerAdLoader).config.tag}")
            }
            else -> super.onAdOpened()
        }
    }

    override fun onAdClosed() {
        when (mode) {
            1 -> {
                val tag = payload as String
                Log.d("RectBannerAdLoader", "[$tag] Banner ad closed by user.")
                // Only `isShown` is cleared. `isConsumed` stays true from the impression, so the
                // next load fetches a new ad.
                val state = holder as AdHolder
                state.isShown.set(false)

                // Record DISMISS metric
                BannerStats.record(BannerEventType.Dismiss, tag)

                val callback = listener as AdListener2?
                callback?.onAdDismissed(tag, "Banner")
            }
            2 -> {
                val loader = payload as CollapsibleBannerAdLoader
                EventTracker.recordClosed(loader.config.tag)
                Log.i("CollapsibleBannerAdLoader", "Ad closed for tag=${loader.config.tag}")
                (listener as AdEventListener).onAdClosed(loader.config.tag)
            }
            else -> super.onAdClosed()
        }
    }

    override fun onAdClicked() {
        when (mode) {
            1 -> {
                super.onAdClicked()
                AppEventLog.logEvent("ASE_RB_Click_${payload as String}")
                AppEventLog.logEvent("All_RB_Click")
            }
            2 -> {
                super.onAdClicked()
                AppEventLog.logEvent("All_CB_Click")
                val loader = payload as CollapsibleBannerAdLoader
                AppEventLog.logEvent("ASE_CB_Click_${loader.config.tag}")
                EventTracker.recordClicked(loader.config.tag)
            }
            else -> super.onAdClicked()
        }
    }

    /**
     * In mode 1 each impression sets `isConsumed`. Because `loadBanner` reuses an ad only when it
     * is not consumed, the next load then requests a fresh banner.
     */
    override fun onAdImpression() {
        when (mode) {
            1 -> {
                super.onAdImpression()
                AppEventLog.logEvent("All_RB_Imp")
                val tag = payload as String
                AppEventLog.logEvent("ASE_RB_Imp_$tag")
                Log.e("RectBannerAdLoader", "onAdImpression: $adView")
                Log.d("RectBannerAdLoader", "[$tag] Banner ad impression logged.")
                Log.d("RectBannerAdLoader", "[$tag] Banner ad shown.")
                val state = holder as AdHolder
                state.isShown.set(true)
                state.isConsumed.set(true)

                // Record SHOW and IMPRESSION metrics
                BannerStats.record(BannerEventType.Show, tag)
                // One impression is counted as both a show and an impression.
                BannerStats.record(BannerEventType.Impression, tag)
                val callback = listener as AdListener2?
                callback?.onAdShown(tag, "Banner")
                callback?.onAdImpression(tag, "Banner")
            }
            2 -> {
                AppEventLog.logEvent("All_CB_Imp")
                val loader = payload as CollapsibleBannerAdLoader
                AppEventLog.logEvent("ASE_CB_Imp_${loader.config.tag}")
                EventTracker.recordImpression(loader.config.tag)
                // Mode 2 flags the ad as loaded and shown only at impression time; on load,
                // `adLoadedAndShown` is set to false.
                loader.loaderState.loaded.set(true)
                loader.loaderState.adLoadedAndShown.set(true)
                val callback = listener as AdEventListener
                callback.onAdImpression(loader.config.tag)
                Log.d("CollapsibleBannerAdLoader", "Ad impression logged for tag=${loader.config.tag}")
            }
            else -> super.onAdImpression()
        }
    }
}
