package app.appopen

import android.content.Context
import app.startup.ActivityStartTasks

/**
 * Object form of loadAppOpenAd, handed to the managers that load app-open ads.
 */
class AppOpenAdLoader {
    fun load(context: Context, adUnitId: String, tag: String, state: ActivityStartTasks, callback: ResponseHandler) {
        loadAppOpenAd(context, adUnitId, tag, state, callback)
    }
}
