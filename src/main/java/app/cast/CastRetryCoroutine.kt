package app.cast

import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity

/**
 * Same cast call as castSessionCoroutine, but run inside activity.runWithConvertingDialog.
 */
internal suspend fun castRetryCoroutine(activity: MainActivity, path: String) {
    activity.runWithConvertingDialog { activity.castVideo(path) }
}
