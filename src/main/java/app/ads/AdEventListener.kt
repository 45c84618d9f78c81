/*
 * Translates Google Mobile Ads listener callbacks into app bookkeeping for two ad kinds, chosen by
 * mode. With mode 0 the tag is a String slot name, holder an AdHolder and callback an
 * AdErrorCallback. In banner mode the tag is the CollapsibleBannerAdLoader, holder its AdView and
 * callback an AdEventLogger. Each event logs an All_ total event plus an ASE_ per-slot event and
 * bumps counters in NativeAdStats or EventTracker; for banners it also updates the loader's
 * loaderState flags. Because the fields are typed Any, a mode paired with the wrong argument types
 * throws ClassCastException at the first cast.
 */
package app.ads

import android.util.Log
import app.billing.AdHolder
import app.eventlog.AppEventLog
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import app.ads.callbacks.AdErrorCallback
import app.logging.AdLogger
import app.text.PreferenceHelper

/**
 * Mode 0 selects native handling in click, fail, impression and load, and every other value
 * selects banner handling there. Close and open instead test for exactly 1, so a value such as 2
 * gets banner handling for most events but the default AdListener behaviour on close and open.
 */
class AdEventListener(private val tag: Any, private val holder: Any, private val callback: Any, private val mode: Int) : AdListener() {
    override fun onAdClicked() {
        super.onAdClicked()

        when(mode){
            0 ->{ AppEventLog.logEvent("All_N_Click")
                AppEventLog.logEvent("ASE_N_Click_${tag as String}") }
            else ->{ AppEventLog.logEvent("All_CB_Click")
                AppEventLog.logEvent("ASE_CB_Click_${(tag as ads.collapsible.CollapsibleBannerAdLoader).config.tag}")
                ads.metrics.EventTracker.recordClicked((tag as ads.collapsible.CollapsibleBannerAdLoader).config.tag) }
        }
    }

    override fun onAdClosed() {
        // Only mode 1 records a close in EventTracker; every other mode defers to the base class.
        when(mode){
            1 ->{
                ads.metrics.EventTracker.recordClosed((tag as ads.collapsible.CollapsibleBannerAdLoader).config.tag)
                Log.i("CollapsibleBannerAdLoader", "Ad closed for tag=${(tag as ads.collapsible.CollapsibleBannerAdLoader).config.tag}")
            } else -> super.onAdClosed()
        }
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        when(mode){
            0 ->{
                // For slot "home" a native failure logs All_N_Fail and ASE_N_Fail_home.
                AppEventLog.logEvent("All_N_Fail")
                AppEventLog.logEvent("ASE_N_Fail_${tag as String}")
                Log.e(
                    "NativeAdLoader",
                    "Failed to load Native ad for tag=$tag. Error: ${loadAdError.message}"
                )

                // isLoading is cleared before any callback runs, so a callback that asks for a new
                // load sees the slot as idle. The direct callback is told first, then each queued
                // waiter under the list's lock. The list is cleared inside that same lock, so this
                // path tells no waiter twice.
                val entry = holder as AdHolder
                entry.isLoading.set(false)
                (callback as AdErrorCallback).onAdFailed(tag as String, "Native", loadAdError.message)
                synchronized(entry.pendingCallbacks) {
                    entry.pendingCallbacks.forEach { callback2 ->
                        callback2.onAdFailed(
                            tag as String,
                            "Native",
                            loadAdError.message
                        )
                    }
                    entry.pendingCallbacks.clear()
                }

                ads.metrics.NativeAdStats.global.failCount.incrementAndGet()
                ads.metrics.NativeAdStats.getSlotStats(tag as String).failCount.incrementAndGet()
            }
            else ->{
                // A banner failure clears the loaderState.shouldLoadAd flag and passes the formatted error
                // code to the callback.
                AppEventLog.logEvent("All_CB_Fail")
                AppEventLog.logEvent("ASE_CB_Fail_${(tag as ads.collapsible.CollapsibleBannerAdLoader).config.tag}")
                ads.metrics.EventTracker.recordFailed((tag as ads.collapsible.CollapsibleBannerAdLoader).config.tag)
                Log.e("CollapsibleBannerAdLoader", "Ad preload failed for tag=${(tag as ads.collapsible.CollapsibleBannerAdLoader).config.tag}. Error=${loadAdError.message}")
                (tag as ads.collapsible.CollapsibleBannerAdLoader).loaderState.shouldLoadAd.set(false)
                (callback as app.cast.AdEventLogger).onAdFailed((tag as ads.collapsible.CollapsibleBannerAdLoader).config.tag, PreferenceHelper.formatError(loadAdError.code, "Ad load failed: "))
            }
        }
    }

    override fun onAdImpression() {
        when(mode){
            0 ->{
                super.onAdImpression()
                AppEventLog.logEvent("All_N_Imp")
                AppEventLog.logEvent("ASE_N_Imp_${tag as String}")
                // Native impressions count in both global and slot stats and mark the holder both
                // shown and visible.
                ads.metrics.NativeAdStats.global.impressionCount.incrementAndGet()
                ads.metrics.NativeAdStats.getSlotStats(tag as String).impressionCount.incrementAndGet()
                (holder as AdHolder).isShown.set(true)
                (holder as AdHolder).isBannerVisible.set(true)
                Log.e("NativeAdLoader", "onAdImpression: ")
            }
            else ->{
                // A banner impression sets the config and state flags and notifies the logger once.
                AppEventLog.logEvent("All_CB_Imp")
                AppEventLog.logEvent("ASE_CB_Imp_${(tag as ads.collapsible.CollapsibleBannerAdLoader).config.tag}")
                ads.metrics.EventTracker.recordImpression((tag as ads.collapsible.CollapsibleBannerAdLoader).config.tag)
                (tag as ads.collapsible.CollapsibleBannerAdLoader).loaderState.loaded.set(true)
                (tag as ads.collapsible.CollapsibleBannerAdLoader).loaderState.adLoadedAndShown.set(true)
                (callback as app.cast.AdEventLogger).onAdImpression((tag as ads.collapsible.CollapsibleBannerAdLoader).config.tag)
                AdLogger.log("Ad impression (unexpected in preload) for tag=", (tag as ads.collapsible.CollapsibleBannerAdLoader).config.tag, "CollapsibleBannerAdLoader")
            }
        }
    }

    override fun onAdLoaded() {
        when(mode){
            0 ->{
                super.onAdLoaded()
                // A native load only bumps the counters; unlike the banner branch it logs no
                // analytics event and does not touch the holder.
                ads.metrics.NativeAdStats.global.loadCount.incrementAndGet()
                ads.metrics.NativeAdStats.getSlotStats(tag as String).loadCount.incrementAndGet()
            }
            else ->{
                // The loaded AdView becomes loaderState.adView, with loaded set and shouldLoadAd
                // cleared. adLoadedAndShown is reset to false because this ad has not been seen
                // yet; a later impression sets it true. For tag "home" and id "a1" the event is
                // ASE_CB_Load_home_id_a1.
                AppEventLog.logEvent("All_CB_Load")
                AppEventLog.logEvent("ASE_CB_Load_${(tag as ads.collapsible.CollapsibleBannerAdLoader).config.tag}_id_${(tag as ads.collapsible.CollapsibleBannerAdLoader).config.id}")
                ads.metrics.EventTracker.recordLoaded((tag as ads.collapsible.CollapsibleBannerAdLoader).config.tag)
                AdLogger.log("Preloaded ad successfully for tag=", (tag as ads.collapsible.CollapsibleBannerAdLoader).config.tag, "CollapsibleBannerAdLoader")
                (tag as ads.collapsible.CollapsibleBannerAdLoader).loaderState.adView = holder as AdView
                (tag as ads.collapsible.CollapsibleBannerAdLoader).loaderState.loaded.set(true)
                (tag as ads.collapsible.CollapsibleBannerAdLoader).loaderState.shouldLoadAd.set(false)
                (tag as ads.collapsible.CollapsibleBannerAdLoader).loaderState.adLoadedAndShown.set(false)
                (callback as app.cast.AdEventLogger).onAdLoaded((tag as ads.collapsible.CollapsibleBannerAdLoader).config.tag)
            }
        }
    }

    override fun onAdOpened() {
        when(mode){
            1 ->{
                ads.metrics.EventTracker.recordOpened((tag as ads.collapsible.CollapsibleBannerAdLoader).config.tag)
                Log.i("CollapsibleBannerAdLoader", "Ad opened for tag=${(tag as ads.collapsible.CollapsibleBannerAdLoader).config.tag}")
            } else -> super.onAdOpened()
        }
    }
}
