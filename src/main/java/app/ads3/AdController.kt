package app.ads3

import ads.interstitial.AdLoader
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.splash.AppOpenAdCallback
import app.splash.LifecycleAwareTimer
import app.splash.SplashAdConfig
import app.splash.SplashAdLifecycleObserver
import app.splashads.SplashAdListener
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import store.AdEventSink

/**
 * Splash app-open controller: the loader, the shared event sink and the resolved splash config.
 * paused follows the premium flag: no splash ad is asked for while it is true.
 */
class AdController(
    val loader: AdLoader,
    val eventSink: AdEventSink,
    val config: SplashAdConfig,
    val scope: CoroutineScope
) {
    @Volatile
    var paused: Boolean = false

    /**
     * Shows the loaded Splash ad over the splash: stops the timeout, marks the show pending and lets
     * SplashAdLifecycleObserver show it (through the consent form) once the activity is resumed.
     */
    fun showAd(activity: FragmentActivity, listener: SplashAdListener, timer: LifecycleAwareTimer, fragmentClass: KClass<*>, lifecycle: Lifecycle) {
        val repository = loader.repository
        val ad = repository.adState.getAd("Splash") ?: return listener.onComplete()
        timer.bindLifecycle(lifecycle)
        ad.fullScreenContentCallback = AppOpenAdCallback(repository, listener, timer, lifecycle)
        repository.pendingShows["Splash"] = true
        lifecycle.addObserver(SplashAdLifecycleObserver(repository, activity, fragmentClass, lifecycle, ad))
    }
}
