/*
 * Handles full-screen events for an app open ad shown under a tag and screen. Dismissal and show
 * failure both close the loading dialog and reset the tag's state in adManager.startTasks.
 * Dismissal and impression log events and start a preload for the screen through AdCache, and
 * impressions also add to the global and per-tag counters.
 */
package app.appopen

import android.util.Log
import ads.metrics.AppOpenStats
import app.ads.AdSettings
import app.eventlog.AppEventLog
import app.logging.AdLogger
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class AppOpenAdCallback(
    private val tag: String,
    private val adManager: AdSettings,
    private val screen: String
) : FullScreenContentCallback() {


    override fun onAdDismissedFullScreenContent() {
        AppEventLog.logEvent("All_AO_Dis")

        AppEventLog.logEvent("ASE_AO_Dis_$tag")

        adManager.loadingDialog?.dismiss()
        adManager.loadingDialog = null
        AdLogger.log("Ad dismissed for tag: ", tag, "AppOpenAdManager")

        // Resetting state and clearing the loading flag lets the next show request for this tag
        // proceed.
        adManager.startTasks.resetState(tag)
        adManager.startTasks.setAdLoading(tag, false)


        AdCache.launchPreload(screen, AdDismissedEvent)
    }

    /**
     * Clears the same state as dismissal but logs no event and starts no preload.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        adManager.loadingDialog?.dismiss()
        adManager.loadingDialog = null
        Log.e(
            "AppOpenAdManager",
            "Ad failed to show for tag: $tag - Error: ${adError.message}"
        )

        adManager.startTasks.resetState(tag)
        adManager.startTasks.setAdLoading(tag, false)
    }

    override fun onAdImpression() {


        AppEventLog.logEvent("All_Ao_Imp")

        AppEventLog.logEvent("ASE_Ao_Imp_$tag")


        Log.d("AppOpenAdManager", "Ad impression logged for tag: $tag")

        Log.d("AppOpenAdManager", "Ad impression logged for screen: $screen")

        AppOpenStats.increment(
            "Impression",
            AppOpenStats.global
        )

        AppOpenStats.increment(
            "Impression",
            AppOpenStats.byTag.getOrPut(tag) { mutableMapOf() }
        )

        // Impression counting and the preload happen on every impression, independent of
        // dismissal.
        adManager.startTasks.onImpressionLogged(tag, null)
        AdCache.launchPreload(screen, AdImpressionEvent)
    }

}
