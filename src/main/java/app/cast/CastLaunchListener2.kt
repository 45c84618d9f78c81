/*
 * Turns the result of a media launch on the cast device into a CastResult callback for the caller.
 * On success the launch session is stored on the activity before the callback is queued. Code run
 * from onCastComplete can therefore already read activity.launchSession.
 */
package app.cast

import androidx.appcompat.widget.AppCompatButton
import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.command.ServiceCommandError
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.CastResult
import analytics.AnalyticsLogger
import logging.AdLogger
import reporting.ErrorReporter

/**
 * Launch listener. Both outcomes reset the cast button and then post onCastComplete to the UI
 * thread: errors with CastResult.Error(message), success with CastResult.Success.
 */
class ImageCallback(
    private val castButton: AppCompatButton,
    private val activity: MainActivity,
    private val onCastComplete: (CastResult) -> Unit
) : MediaPlayer.LaunchListener {

    override fun onError(error: ServiceCommandError) {
        AdLogger.log(
            "onError: ",
            error
                .message,
            "CastListener"
        )
        // The button is reset before the UI-thread post, so it is restored even if onCastComplete
        // is delayed or throws.
        ErrorReporter.resetButton(
            castButton
        )
        val message = error.message
        activity.runOnUiThread {
            onCastComplete(CastResult.Error(message))
        }
    }

    override fun onSuccess(obj: MediaPlayer.MediaLaunchObject) {
        ErrorReporter.resetButton(
            castButton
        )
        activity.launchSession = obj.launchSession

        AnalyticsLogger.logEvent(
            "Image_Content_Casted"
        )
        // runOnUiThread runs the lambda at once when already on the UI thread; otherwise it is
        // queued.
        activity.runOnUiThread {
            onCastComplete(CastResult.Success)
        }
    }
}
