/*
 * Hands the activity's runTask a block that loads the page for pageKey, from suspending run.
 */
package app.cast

import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity

class ActivityStepLauncherCoroutine(
    val activity: MainActivity,
    val pageKey: String
) {

    suspend fun run() {

        activity.runTask {

            activity.loadPage(pageKey)
        }
    }
}
