/*
 * Each emitted value reports whether the ad managers are ready, and only true starts work. A
 * paused manager ends the flow at once, and a load already under way is left alone. A cached
 * Splash ad is shown; otherwise a load starts with a timer. In every true case the consent info is
 * requested afterwards.
 */
package app.splashflow

import android.util.Log
import app.ads.SplashAdLoadCallback
import app.ads4.AdServices
import app.consent.ConsentUpdateListener
import app.splash.LifecycleAwareTimer
import app.splashads.SplashAdListener
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.splash.SplashFragment
import kotlinx.coroutines.flow.FlowCollector

/**
 * Splash app-open flow: once the ad managers are initialised, shows the cached Splash ad or loads
 * one under the splash config's timeout, then asks for the consent info. Before that the splash's
 * own 3 s delay moves it on.
 */
class SplashAdFlowCollector(private val fragment: SplashFragment) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        Log.d("SplashFlow", "adManagersInitialized = $value")
        // A false value leaves navigation to the splash delay, and no consent request is made
        // either.
        if (!value) {
            Log.d("SplashFlow", "KamaiSdk not initialized. Waiting for the splash delay...")
            return
        }
        Log.d("SplashFlow", "KamaiSdk is initialized. Loading splash ad...")
        val controller = AdServices.bannerAdManager
        val activity = fragment.requireActivity()
        val listener = SplashAdListener(fragment)
        val adHolder = controller.loader.repository.adState
        // While the manager is paused no ad is shown, and the splash moves straight on.
        if (controller.paused) {
            listener.onComplete()
        } else if (adHolder.isLoading("Splash")) {
            Log.d("AppOpenSplashAdController", "Ad already loading tag=Splash")
        } else {
            val lifecycle = activity.lifecycle
            // If the timer runs out, it ends the flow through onComplete, so a slow ad cannot hold
            // the splash.
            val timer = LifecycleAwareTimer(controller.config.timeoutMillis) { listener.onComplete() }
            if (adHolder.getAd("Splash") != null) {
                Log.d("AppOpenSplashAdController", "Ad already loaded for tag=Splash")
                controller.showAd(activity, listener, timer, SplashFragment::class, lifecycle)
            } else {
                // The load callback carries the same listener, timer, class and lifecycle that
                // showAd gets for a cached ad.
                val loadCallback = SplashAdLoadCallback(listener, controller, activity, timer, SplashFragment::class, lifecycle)
                controller.loader.load(activity, controller.config.appOpenUnitId, "Splash", adHolder, loadCallback)
                Log.d("LifecycleAwareTimer", "Timer started with timeout: " + timer.durationMillis + " ms")
                // The timer is attached to the activity lifecycle before resume starts it.
                lifecycle.addObserver(timer)
                timer.resume()
            }
        }
        // This is reached in every true case, even when the manager is paused or a load is already
        // running.
        Log.d("SplashFlow", "Requesting consent form...")
        val consentManager = AdServices.consentManager
        consentManager.consentInformation.requestConsentInfoUpdate(
            activity,
            consentManager.requestParameters,
            ConsentUpdateListener(consentManager) { Log.w("SplashFlow", "Consent form not available.") }
        ) { error -> Log.e("SplashFlow", "Consent info update failed: ${error.message}") }
    }
}
