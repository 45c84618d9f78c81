/*
 * Besides the success path, the error path logs the failure, clears castingState and records
 * analytics and preferences. It then prepares subtitles and opens the controller screen with the
 * file path and a VIDEO screen name.
 */
package app.cast

import analytics.AnalyticsLogger
import android.os.Bundle
import android.util.Log
import base.PreferenceHelper
import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.command.ServiceCommandError
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import io.github.pelnovik.tinyhttpd.nanohttpd.models.PreCastResult
import prefs.AppPreferences

/**
 * Launch callback for casting a transcoded video. Success passes the transcoded path and MIME type
 * to MainActivity.onVideoLaunched.
 */
class TranscodedCastListener(
    private val mainActivity: MainActivity,
    private val transcodeResult: PreCastResult,
    private val filePath: String
) : MediaPlayer.LaunchListener {

    override fun onSuccess(obj: MediaPlayer.MediaLaunchObject) {
        mainActivity.onVideoLaunched(
            obj,
            filePath,
            transcodeResult.videoPath,
            transcodeResult.mime
        )
    }

    override fun onError(error: ServiceCommandError) {
        Log.e("CastDebug", "Cast failed after transcode: ${error.message}", error)

        mainActivity.castingState.value = false
        AnalyticsLogger.logEvent("Video_Content_Casted")
        PreferenceHelper.putBoolean(AppPreferences.sharedPreferences, "VideoCast", true)

        // isWeb is stored as the string no, not as a boolean like VideoCast.
        AppPreferences.sharedPreferences.edit().putString("isWeb", "no").apply()

        mainActivity.prepareSubtitles()
        Log.d("CastDebug", "Playing ${transcodeResult.videoPath} ; MIME=${transcodeResult.mime}")

        val bundle = Bundle()
        bundle.putString("filePath", filePath)
        bundle.putString("screenName", "VIDEO")

        val navController = mainActivity.navController()
        val currentDestination = navController.currentDestination

        // If the controller is already the current destination the method returns, so the screen
        // is not pushed again on top of itself.
        if (currentDestination != null && currentDestination.id == R.id.controller) {
            return
        }
        navController.navigate(R.id.controller, bundle, null)
    }
}
