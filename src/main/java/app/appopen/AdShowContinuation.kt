package app.appopen

import android.app.Activity
import app.ads.AdSettings
import app.logging.AdLogger
import app.prefs.PreferenceHelper
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Wait for ad to load with timeout
 */
suspend fun AdSettings.showAdWithTimeout(
    activity: Activity,
    tag: String,
    screen: String,
    adUnitId: String,
    timeoutMillis:Long
) {
    // This is null on timeout or when the load yields null. After a timeout, the load callback can
    // still fire later and store an ad.
    val ad = withTimeoutOrNull(timeoutMillis) {
        loadAdSuspending(activity, adUnitId, tag)
    }
    // Dismiss the loading dialog once loading has finished or timed out
    if (loadingDialog?.isShowing == true && !activity.isFinishing && !activity.isDestroyed) {
        loadingDialog?.dismiss()
    }
    // The reference is cleared even when the activity is finishing, so a stale dialog is never
    // dismissed later.
    loadingDialog = null
    if (ad != null) {
        PreferenceHelper.log("Ad loaded in time for tag: ", tag, ", retrying show...", "AppOpenAdManager")

        // Put ad again to safely retry actual show
        startTasks.putAd(tag, ad)
        showAppOpenAd(
            activity = activity,
            tag = tag,
            screen = screen,
            adUnitId = adUnitId,
            loadAndShow = false,
            timeoutMillis = timeoutMillis
        )
    } else {
        AdLogger.log("Timeout or failure while loading ad for tag: ", tag, "AppOpenAdManager")
    }
}
