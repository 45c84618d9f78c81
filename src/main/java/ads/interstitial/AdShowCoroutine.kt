/*
 * Turns the callback-based interstitial load into a suspending call. run suspends until an
 * AdLoadCallback of kind 1 resumes it with the loaded ad, or with null if loading failed.
 */
package ads.interstitial

import android.app.Activity
import com.google.android.gms.ads.interstitial.InterstitialAd
import kotlinx.coroutines.suspendCancellableCoroutine

class AdShowCoroutine {
    val manager: InterstitialAdManager
    val activity: Activity
    val config: InterstitialAdTagConfig

    suspend fun run(): InterstitialAd? {
        // No cancellation handler is registered here. If the caller is cancelled, a later result
        // only finds the continuation inactive.
        return suspendCancellableCoroutine<InterstitialAd?> { continuation ->
            manager.loadAd(
                activity,
                config,
                false,
                AdLoadCallback(continuation, 1)
            )
        }
    }

    constructor(manager: InterstitialAdManager, activity: Activity, config: InterstitialAdTagConfig) {
        this.manager = manager
        this.activity = activity
        this.config = config
    }
}
