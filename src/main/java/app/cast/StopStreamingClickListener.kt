package app.cast

import android.app.AlertDialog
import android.view.View
import app.ads4.AdServices
import app.bookmark.StopStreamingAdCallback
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity

/**
 * "Stop streaming" button of the resume dialog: shows the interstitial and passes filePath to
 * StopStreamingAdCallback (mode 1 of DialogActionClickListener2).
 */
class StopStreamingClickListener(
    private val activity: MainActivity,
    private val filePath: String,
    private val dialog: AlertDialog
) : View.OnClickListener {

    override fun onClick(v: View?) {
        var isPremium = MainActivity.isPremium
        // The dialog closes as soon as the ad is requested, not when the ad finishes.
        AdServices.interstitialAdManager.showAdForTag(
            activity,
            "Continue_Ads_Click",
            StopStreamingAdCallback(activity, filePath)
        )
        dialog.dismiss()
    }
}
