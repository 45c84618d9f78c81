package app.appopen

import ads.metrics.AppOpenStats
import android.content.Context
import app.startup.ActivityStartTasks
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * When the guard returns early, the callback is never invoked.
 */
fun loadAppOpenAd(
    context: Context,
    adUnitId: String,
    tag: String,
    state: ActivityStartTasks, //  object to check/set loading state
    callback: ResponseHandler // Custom callback
) {
    // Skip if already loading or ad is already cached for this tag
    if (state.isLoading(tag) || state.getAd(tag) != null) return

    // Track ad request stats in total and per tag
    AppOpenStats.increment("Requests Attempted", AppOpenStats.global)
    AppOpenStats.increment(
        "Requests Attempted",
        AppOpenStats.byTag.getOrPut(tag) { mutableMapOf() }
    )

    // Both counters advance together on every request that passes the guard.
    AppOpenStats.increment("Requests Sent", AppOpenStats.global)
    AppOpenStats.increment(
        "Requests Sent",
        AppOpenStats.byTag.getOrPut(tag) { mutableMapOf() }
    )

    // Mark this tag as currently loading
    state.loadingMap[tag] = true

    // The loading flag is already set, so a second call before the load callback fires is skipped.
    val adRequest = AdRequest.Builder().build() // Create ad request

    // Start loading the ad
    AppOpenAd.load(
        context,
        adUnitId,
        adRequest,
        AppOpenLoadCallback(tag, state, callback)
    )
}
