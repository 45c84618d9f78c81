/*
 * Handles the outcome of a local-file play request. On success the activity takes over with the
 * launch object, path, URL and MIME type. On error the cast is still recorded as done: casting
 * state is turned off, flags are stored, subtitles are prepared and the app moves to the remote
 * device screen with the file path.
 */
package app.cast

import analytics.AnalyticsLogger
import android.os.Bundle
import android.util.Log
import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.command.ServiceCommandError
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import helper.PreferenceHelper
import kotlin.jvm.internal.Ref
import prefs.AppPreferences

/**
 * Launch listener for a local file cast. On success the activity handles the launch;
 * on error the cast is still recorded and the remote device screen is opened.
 */
class CastLaunchListener3(
    private val activity: MainActivity,
    private val url: String,
    private val mimeType: Ref.ObjectRef<String>,
    private val filePath: String
) : MediaPlayer.LaunchListener {

    override fun onSuccess(obj: MediaPlayer.MediaLaunchObject) {
        activity.onVideoLaunched(obj, filePath, url, mimeType.element)
    }

    override fun onError(error: ServiceCommandError) {
        Log.w("CastDebug", "Optimistic cast failed: ${error.message}", error)

        // Marks casting as no longer in progress before the bookkeeping below.
        activity.castingState.value = false
        AnalyticsLogger.logEvent("Video_Content_Casted")
        PreferenceHelper.putBoolean(AppPreferences.sharedPreferences, "VideoCast", true)
        // Stores "no" under "isWeb", which marks this cast as a local file.
        AppPreferences.sharedPreferences.edit().putString("isWeb", "no").apply()
        activity.prepareSubtitles()
        Log.d("CastDebug", "Playing $url ; MIME=${mimeType.element}")
        val bundle = Bundle()
        bundle.putString("filePath", filePath)
        bundle.putString("screenName", "VIDEO")
        val navController = activity.navController()
        val destination = navController.currentDestination
        // Navigates only when there is no current destination or the current one is a different
        // screen, so the remote device screen is not pushed twice.
        if (!(destination != null && destination.id == R.id.remoteDeviceFragment)) {
            navController.navigate(R.id.remoteDeviceFragment, bundle, null)
        }

    }
}
