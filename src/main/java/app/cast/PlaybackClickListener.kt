package app.cast

import android.util.Log
import android.view.View
import com.example.kamai2.trackers.stats.AdStatsDialogFragment
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import app.analytics.AnalyticsLogger

/**
 * Actions other than 0, 1 and 2 pause playback.
 */
class PlaybackClickListener(
    val activity: MainActivity,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {

        when (action) {

            0 -> {
                // Dismiss the end-casting dialog
                activity.stopCastingDialog?.dismiss()
                Log.d("StopCasting", "showdialogForendCasting: 24")
            }

            1 -> {
                // Show the ad stats dialog
                AdStatsDialogFragment()
                    .show(activity.supportFragmentManager, "AdStatsDialog")
            }

            2 -> {
                // Only an empty source is played here; any other source needs the uninitialized videoView
                if (activity.videoSource != "") {
                    throw UninitializedPropertyAccessException("lateinit property videoView has not been initialized")
                }

                AnalyticsLogger.logEvent("Cast_cntrl_play")
                // With a null mediaControl, play and pause do nothing.
                activity.mediaControl?.play(null)
            }

            else -> {
                // Pause playback on the cast device
                activity.mediaControl?.pause(null)
            }
        }
    }
}
