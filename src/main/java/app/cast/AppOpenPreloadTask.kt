/*
 * Preloads an app-open ad for each tag in the config's appOpenTags. Each load goes through the
 * shared app-open ad manager's loader with the activity, the adUnitId given to this task and the
 * manager's startTasks.
 */
package app.cast

import app.ads4.AdServices
import android.util.Log
import appopen.AdLoadParams
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import config.CastConfig
import logging.AdLogger

class AppOpenPreloadTask(
    private val config: CastConfig,
    private val mainActivity: MainActivity,
    private val adUnitId: String
) : Runnable {
    override fun run() {
        config.appOpenTags.forEach { tag ->
            AdLogger.logDebug("onViewCreated preload_ao : -> ", tag, "splashPreloadAds")
            val appOpenAdManager = AdServices.appOpenAdManager
            // Premium is checked inside the loop, so each tag is skipped in turn rather than the
            // loop stopping. Every tag uses the same adUnitId.
            if (appOpenAdManager.isPremium) {
                return@forEach
            }
            Log.d("AppOpenAdManager", "load() called - tag: $tag, adUnitId: $adUnitId")
            val adLoadParams = AdLoadParams().apply { this.tag = tag }
            appOpenAdManager.appOpenAdLoader.load(
                mainActivity,
                adUnitId,
                tag,
                appOpenAdManager.startTasks,
                adLoadParams
            )
        }
    }
}
