/*
 * Keeps the repository's "Splash" state in step with the app-open ad's full-screen events and
 * moves the splash flow on. Showing marks the tag as loading, clears its stored ad and sets its
 * pending flag to false. Dismissal and show failure both undo that and stop the timer through
 * bindLifecycle; dismissal then navigates to the language screen, while failure reports the error
 * to the listener. Impressions are logged, and impressions and dismissal both start a preload for
 * the tag.
 */
package app.splash

import ads.interstitial.AdRepository
import android.util.Log
import androidx.lifecycle.Lifecycle
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import app.splashads.SplashAdListener
import app.appopen.AdDismissedEvent
import app.appopen.AdImpressionEvent
import app.appopen.AdCache
import app.eventlog.AppEventLog

class AppOpenAdCallback(
    val controller: AdRepository,
    val timer: SplashAdListener,
    val callback: LifecycleAwareTimer,
    val pendingAds: Lifecycle
) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        Log.d("AppOpenSplashAdController", "AppOpenAd dismissed for tag=Splash")

        val repository = this.controller
        repository.adState.setAdLoading("Splash", false)
        
        repository.adState.resetState("Splash")
        repository.pendingShows.remove("Splash")

        // Pausing removes the pending onFinished callback, and dropping the observer keeps a later
        // resume from restarting the countdown after the ad has closed.
        this.callback.bindLifecycle(this.pendingAds)

        val handler = this.timer
        Log.d("SplashFlow", "Splash Ad Dismissed. Navigating to Language screen.")
        handler.fragment.safeNavigateToLanguage()

        AdCache.launchPreload("Splash", AdDismissedEvent)
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        Log.e("AppOpenSplashAdController", "AppOpenAd failed to show for tag=Splash: " + error.message)

        val repository = this.controller
        repository.adState.setAdLoading("Splash", false)
        
        repository.adState.resetState("Splash")
        repository.pendingShows.remove("Splash")

        this.callback.bindLifecycle(this.pendingAds)

        val message = error.message
        // A failure does not navigate or preload here; the listener gets only the error message.
        this.timer.onShowFailed(message)
    }

    override fun onAdImpression() {
        super.onAdImpression()
        AppEventLog.logEvent("All_Ao_Imp")
        AppEventLog.logEvent("ASE_Ao_Imp_Splash")
        AdCache.launchPreload("Splash", AdImpressionEvent)
    }

    override fun onAdShowedFullScreenContent() {
        Log.d("AppOpenSplashAdController", "AppOpenAd showing for tag=Splash")

        val repository = this.controller
        repository.adState.setAdLoading("Splash", true)
        
        repository.adState.putAd("Splash", null)
        repository.pendingShows.put("Splash", false)

        Log.d("SplashFlow", "Splash Ad Displayed.")
    }
}
