/*
 * Sends the result of an AdMob interstitial load to one of two receivers, chosen by kind. Kind 0
 * treats owner as an AdRepository: it updates the manager's store, forwards the result to the
 * repository's callback and counts it in InterstitialStats, both globally and per tag. Any other
 * kind treats owner as a coroutine continuation and resumes it with the ad, or with null on
 * failure.
 */
package ads.interstitial

import android.util.Log
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import ads.metrics.InterstitialStats
import app.eventlog.AppEventLog
import kotlinx.coroutines.CancellableContinuation

@Suppress("DEPRECATION", "UNCHECKED_CAST")
class AdLoadCallback : InterstitialAdLoadCallback {
    /**
     * Only 0 selects the repository path; every other value selects the continuation path. If
     * owner does not match the chosen path's type, the cast throws ClassCastException.
     */
    val kind: Int
    val owner: Any

    override fun onAdFailedToLoad(error: LoadAdError) {
        when (kind) {
            0 -> {
                val r = owner as AdRepository
                AppEventLog.logEvent("All_Int_Fail")
                val tag = r.config.tag
                AppEventLog.logEvent("ASE_Int_Fail_$tag")
                Log.w(r.manager.logTag, "onAdFailedToLoad: Failed to load ad for tag $tag - ${error.message}")
                // The loading flag is cleared and the cached ad set to null before the repository
                // callback runs, so the callback already sees the settled store.
                r.manager.store.setLoading(tag, loading = false)
                r.manager.store.putAd(tag, null)
                r.callback?.onAdFailedToLoad(error)
                InterstitialStats.increment("Failed", InterstitialStats.global)
                // getOrPut creates this tag's counter map on its first result, so there are no
                // per-tag entries until then.
                InterstitialStats.increment("Failed", InterstitialStats.byTag.getOrPut(tag) { LinkedHashMap() })
            }

            else -> {
                val continuation = owner as CancellableContinuation<InterstitialAd?>
                // The isActive check skips a continuation that was cancelled or already resumed.
                // resume(null, null) passes no cancellation handler.
                if (continuation.isActive) {
                    continuation.resume(null, null)
                }
            }
        }
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        when (kind) {
            0 -> {
                val r = owner as AdRepository
                val tag = r.config.tag
                Log.d(r.manager.logTag, "onAdLoaded: Ad successfully loaded for tag $tag")
                r.manager.store.setLoading(tag, loading = false)
                r.manager.store.putAd(tag, ad)
                r.callback?.onAdLoaded(ad)
                InterstitialStats.increment("Loaded", InterstitialStats.global)
                InterstitialStats.increment("Loaded", InterstitialStats.byTag.getOrPut(tag) { LinkedHashMap() })
            }

            else -> {
                val continuation = owner as CancellableContinuation<InterstitialAd?>
                if (continuation.isActive) {
                    continuation.resume(ad, null)
                }
            }
        }
    }

    constructor(owner: Any, kind: Int) {
        this.kind = kind
        this.owner = owner
    }
}
