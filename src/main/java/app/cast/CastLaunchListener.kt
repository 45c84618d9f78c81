/*
 * Receives the outcome of a media launch started by preCastContinuation and hands it back to
 * MainActivity. On success, the launch object goes to the activity with the original and processed
 * paths. On error, it clears the casting flag, records preferences and an analytics event,
 * prepares subtitles and opens the castPrivate screen.
 */
package app.cast

import analytics.AnalyticsLogger
import android.os.Bundle
import android.util.Log
import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.command.ServiceCommandError
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import helpers.PreferenceHelper
import io.github.pelnovik.tinyhttpd.nanohttpd.models.PreCastResult
import prefs.AppPreferences

class CastLaunchListener(
    private val activity: MainActivity,
    private val preCastResult: PreCastResult,
    private val filePath: String,
) : MediaPlayer.LaunchListener {

    /**
     * Even when the launch fails, the video is still marked as cast (VideoCast true, isWeb "no")
     * before the app moves to the castPrivate screen.
     */
    override fun onError(error: ServiceCommandError) {
        Log.e("CastDebug", "onError: Cast failed after transcode: ${error.message}", error)
        activity.castingState.value = false
        AnalyticsLogger.logEvent("Video_Content_Casted")
        PreferenceHelper.setBoolean(AppPreferences.sharedPreferences, "VideoCast", true)
        AppPreferences.sharedPreferences.edit().putString("isWeb", "no").apply()
        activity.prepareSubtitles()
        Log.d("CastDebug", "Playing " + preCastResult.videoPath + " ; MIME=" + preCastResult.mime)
        val args = Bundle().apply {
            putString("filePath", filePath)
            putString("screenName", "VIDEO")
        }
        val navController = activity.navController()
        val currentNavBackStackEntry = navController.currentBackStackEntry
        // If castPrivate is already the current destination, the method returns without
        // navigating, so a second copy of that screen is not pushed.
        if (currentNavBackStackEntry != null && currentNavBackStackEntry.destination.id == R.id.castPrivate) {
            return
        }
        navController.navigate(R.id.castPrivate, args, null)
    }

    /**
     * Passes the launch object, the path the user picked and the processed path and MIME from
     * preCastResult to onVideoLaunched.
     */
    override fun onSuccess(obj: MediaPlayer.MediaLaunchObject) {
        Log.d("CastDebug", "success")
        activity.onVideoLaunched(obj, filePath, preCastResult.videoPath, preCastResult.mime)
    }
}
