package app.ads3

import ads.interstitial.AdLoader
import app.splash.SplashAdConfig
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
}
