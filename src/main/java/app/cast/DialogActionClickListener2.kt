/*
 * Click handler for a dialog that either opens a recording or continues through an interstitial
 * ad. Which one runs depends on the public constructor that built it. Both constructors take the
 * same three arguments in a different order and fix mode to 0 or 1. Both paths dismiss the dialog
 * after starting their work.
 */
package app.cast

import android.app.AlertDialog
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.ads4.AdServices
import app.bookmark.StopStreamingAdCallback
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import kotlinx.coroutines.launch

class DialogActionClickListener2 private constructor(
    private val mode: Int,
    private val activity: MainActivity,
    private val dialog: AlertDialog,
    private val filePath: String
) : View.OnClickListener {

    /**
     * Mode 0: navigate to the recorder screen and open filePath there.
     */
    constructor(activity: MainActivity, dialog: AlertDialog, filePath: String) :
        this(0, activity, dialog, filePath)

    /**
     * Mode 1: show the interstitial and pass filePath to StopStreamingAdCallback.
     */
    constructor(activity: MainActivity, filePath: String, dialog: AlertDialog) :
        this(1, activity, dialog, filePath)

    override fun onClick(v: View?) {
        var isPremium = MainActivity.isPremium
        if (mode == 0) {
            activity.navController().navigate(R.id.action_recorder, null, null)
            // Runs in the activity's lifecycleScope, so the work is cancelled if the activity is
            // destroyed before it finishes.
            activity.lifecycleScope.launch {
                activity.openRecording(filePath)
            }
            dialog.dismiss()
        } else {
            // Any mode other than 0 lands here. The ad callback carries filePath so the step after
            // the ad can still reach the file.
            AdServices.interstitialAdManager.showAdForTag(
                activity,
                "Continue_Ads_Click",
                StopStreamingAdCallback(activity, filePath)
            )
            dialog.dismiss()
        }
    }
}
