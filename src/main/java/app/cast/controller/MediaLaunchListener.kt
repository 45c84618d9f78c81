/*
 * Receives the outcome of the playMedia call made by castVideo. On success it copies the launch
 * session and the media and playlist controls into MainActivity, records the cast in analytics and
 * preferences, then has the fragment observe the media control and wire its buttons.
 */
package app.cast.controller

import app.prefs.AppPreferences
import android.util.Log
import android.widget.Toast
import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.command.ServiceCommandError
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.controller.ControllerVideoFragment
import app.analytics.AnalyticsLogger
import io.github.pelnovik.tinyhttpd.nanohttpd.models.PreCastResult

class MediaLaunchListener(
    private val castResult: PreCastResult,
    private val fragment: ControllerVideoFragment
) : MediaPlayer.LaunchListener {

    /**
     * Each assignment uses a safe cast, so if the fragment's context is not a MainActivity nothing
     * is stored and startObserving receives null.
     */
    override fun onSuccess(obj: MediaPlayer.MediaLaunchObject) {
        Log.d("CastDebug", "success")
        (fragment.context as? MainActivity)?.launchSession = obj.launchSession
        (fragment.context as? MainActivity)?.mediaControl = obj.mediaControl
        (fragment.context as? MainActivity)?.currentMediaControl = obj.mediaControl
        (fragment.context as? MainActivity)?.playlistControl = obj.playlistControl
        (fragment.context as? MainActivity)?.currentPlaylistControl = obj.playlistControl
        (fragment.context is MainActivity)
        AnalyticsLogger.logEvent("Video_Content_Casted")

        AppPreferences.sharedPreferences.edit().putBoolean("VideoCast",true).apply()
        AppPreferences.sharedPreferences.edit().putString("isWeb","no").apply()

        // This must follow the assignments above, because the control is read back from the
        // activity.
        fragment.startObserving((fragment.context as? MainActivity)?.mediaControl)

        // Controls are wired last, after the session and controls exist.
        fragment.wireControls()
    }

    override fun onError(error: ServiceCommandError) {
        // Every failure is logged and shown. Only a failure after a transcode clears casting, as
        // a cleared state casts the file again.
        if (castResult.playable.wasTranscoded) {
            Log.e("CastDebug", "onError: Cast failed after transcode: ${error.message}", error)
            (fragment.context as? MainActivity)?.castingState?.value = false
            Toast.makeText(
                fragment.binding.root.context,
                "Cast failed after transcode: ${error.message}",
                Toast.LENGTH_SHORT
            )
                .show()
        } else {
            Log.e("CastDebug", "onError: Cast failed: ${error.message}", error)
            Toast.makeText(fragment.binding.root.context, "Cast failed: ${error.message}", Toast.LENGTH_SHORT).show()
        }
    }
}
