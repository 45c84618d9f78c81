/*
 * Casts the given path directly, with no converting dialog.
 */
package app.cast

import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity

internal suspend fun castSessionCoroutine(activity: MainActivity, path: String) {
    activity.castVideo(path)
}
