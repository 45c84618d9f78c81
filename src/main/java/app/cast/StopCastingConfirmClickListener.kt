package app.cast

import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import app.ads4.AdServices
import app.analytics.AnalyticsLogger
import app.util.disableButton
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity

/**
 * OK button of the stop-casting dialog: disables the stop button, logs the stop, dismisses the
 * dialog and shows the interstitial of adTag, after which InterstitialAdCallback2 ends the cast
 * (action 0 of DialogActionClickListener).
 */
class StopCastingConfirmClickListener(
    val stopButton: AppCompatButton?,
    val activity: MainActivity,
    val adTag: String
) : View.OnClickListener {

    override fun onClick(v: View) {
        stopButton?.disableButton()
        AnalyticsLogger.logEvent("Casting_Stopped")
        Log.d("StopCasting", "showdialogForendCasting: 25")
        activity.stopCastingDialog?.dismiss()

        AdServices.interstitialAdManager.showAdForTag(
            activity,
            adTag,
            InterstitialAdCallback2(activity)
        )
    }
}
