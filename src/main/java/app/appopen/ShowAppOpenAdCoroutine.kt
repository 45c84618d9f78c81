/*
 * Shows an app open ad after counting "Shown" globally and per tag; if any of this throws, the
 * loading dialog is closed and the tag's loading flag cleared.
 */
package app.appopen

import android.app.Activity
import android.util.Log
import ads.metrics.AppOpenStats
import app.ads.AdSettings
import com.google.android.gms.ads.appopen.AppOpenAd

internal fun showAppOpenAd(
    tag: String,
    ad: AppOpenAd,
    activity: Activity,
    adManager: AdSettings
) {
    try {
        Log.d("AppOpenAdManager", "Calling ad.show() for tag: $tag")

        // Counts are added before show, so a show that throws is still counted.
        AppOpenStats.increment(
            "Shown",
            AppOpenStats.global
        )

        AppOpenStats.increment(
            "Shown",
            AppOpenStats.byTag.getOrPut(tag) { mutableMapOf() }
        )

        ad.show(activity)

    } catch (e: Exception) {
        adManager.loadingDialog?.dismiss()
        adManager.loadingDialog = null

        Log.e("AppOpenAdManager", "Exception while showing ad for tag: $tag", e)
        adManager.startTasks.setAdLoading(tag, false)
    }
}
