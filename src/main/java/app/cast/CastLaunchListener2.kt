package app.cast

import androidx.appcompat.widget.AppCompatButton
import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.command.ServiceCommandError
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.CastResult
import ads.interstitial.TaskRunnable
import analytics.AnalyticsLogger
import logging.AdLogger
import reporting.ErrorReporter

/**
 * Launch listener. Both outcomes reset the cast button and then post onCastComplete to the UI
 * thread: errors through TaskRunnable with the error, success through MainActivityTaskRunner
 * action 0 with CastResult.Success.
 */
class CastLaunchListener(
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
        ErrorReporter.resetButton(
            castButton
        )
        val taskRunnable = TaskRunnable(
            1,
            onCastComplete,
            error
        )
        activity.runOnUiThread(
            taskRunnable
        )
    }

    override fun onSuccess(obj: MediaPlayer.MediaLaunchObject) {
        ErrorReporter.resetButton(
            castButton
        )
        // Stored before the callback is posted, so launchSession is already set when
        // onCastComplete runs.
        activity.launchSession = obj.launchSession

        AnalyticsLogger.logEvent(
            "Image_Content_Casted"
        )
        activity.runOnUiThread(
            MainActivityTaskRunner(onCastComplete, action = 0)
        )
    }
}
