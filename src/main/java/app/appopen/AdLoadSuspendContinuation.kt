package app.appopen

import android.app.Activity
import app.appopen.AppOpenLoadContinuation
import app.ads.AdSettings
import com.google.android.gms.ads.appopen.AppOpenAd
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until the load callback for the AppOpen ad of this tag resumes it
 */
suspend fun AdSettings.loadAdSuspending(
    activity: Activity,
    adUnitId: String,
    tag: String
): AppOpenAd? = suspendCancellableCoroutine { cont: CancellableContinuation<AppOpenAd?> ->
    // Wrap the continuation as the load callback
    val callback = AppOpenLoadContinuation(cont)

    // Start loading ad using custom loader
    loadAppOpenAd(
        context = activity,
        adUnitId = adUnitId,
        tag = tag,
        state = startTasks,
        callback = callback
    )
}
