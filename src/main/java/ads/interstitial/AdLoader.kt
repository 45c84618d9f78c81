package ads.interstitial

import android.content.Context
import app.appopen.AppOpenAdLoader
import app.appopen.ResponseHandler
import app.startup.ActivityStartTasks

/**
 * The splash controller's loader: loads the app-open ad of a tag through the app-open loader.
 */
class AdLoader(val appOpenLoader: AppOpenAdLoader, val repository: AdRepository) {
    fun load(context: Context, adUnitId: String, tag: String, state: ActivityStartTasks, callback: ResponseHandler) {
        appOpenLoader.load(context, adUnitId, tag, state, callback)
    }
}
