package app.appopen

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/** Resumes a suspended app-open load with the ad, or null when it fails (kind 4 of CallbackDispatcher). */
class AppOpenLoadContinuation(private val continuation: CancellableContinuation<AppOpenAd?>) : ResponseHandler {

    override fun onAdLoaded(ad: AppOpenAd) {
        // Resuming only while active keeps a late callback from resuming a continuation that has
        // already finished.
        if (continuation.isActive) {
            continuation.resume(ad)
        }
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        if (continuation.isActive) {
            // A failed load resumes with null rather than an error, so the caller sees a missing
            // ad.
            continuation.resume(null)
        }
    }
}
