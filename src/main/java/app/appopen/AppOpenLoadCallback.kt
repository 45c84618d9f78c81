package app.appopen

import ads.metrics.AppOpenStats
import app.eventlog.AppEventLog
import app.startup.ActivityStartTasks
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

// Callback handler for appOpen ad loading
class AppOpenLoadCallback(
    private val tag: String,
    private val state: ActivityStartTasks, //  object holding ad loading state per tag
    private val callback: ResponseHandler // Custom callback interface
) : AppOpenAd.AppOpenAdLoadCallback() {

    /**
     * Called when ad fails to load. Cleans up any cached ad and notifies failure.
     */
    override fun onAdFailedToLoad(error: LoadAdError) {
        AppEventLog.logEvent("All_Ao_Fail")
        // Clearing the ad and the loading flag lets the next loadAppOpenAd call for this tag pass
        // its guard and retry.
        state.putAd(tag, null) // Clear ad cache for this tag
        state.loadingMap[tag] = false // Mark as not loading

        // Log failed ad request in global and per tag statistics
        AppOpenStats.increment("Failed", AppOpenStats.global)
        AppOpenStats.increment(
            "Failed",
            AppOpenStats.byTag.getOrPut(tag) { mutableMapOf() }
        )
        // Notified only after state and stats are updated, so the handler sees the tag as no
        // longer loading.
        callback.onAdFailedToLoad(error)
    }

    /**
     * Called when ad successfully loads. Store it in state and notify success.
     */
    override fun onAdLoaded(ad: AppOpenAd) {
        // While this ad stays stored, loadAppOpenAd skips new requests for the tag.
        state.putAd(tag, ad) // Cache the loaded ad
        state.loadingMap[tag] = false // Mark as done loading

        // Log successful ad load in global and per tag statistics
        AppOpenStats.increment("Loaded", AppOpenStats.global)
        AppOpenStats.increment(
            "Loaded",
            AppOpenStats.byTag.getOrPut(tag) { mutableMapOf() }
        )

        callback.onAdLoaded(ad)
    }
}
