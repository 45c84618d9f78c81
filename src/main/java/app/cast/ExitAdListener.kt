/*
 * Ends the exit flow around an ad shown from the exit dialog. On impression, hide or dismiss it
 * opens the home screen, records isPreviewed as true and closes the dialog.
 */
package app.cast

import android.content.DialogInterface
import base.PreferenceHelper
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.AdDataFill
import ads.interstitial.AdEventListener
import prefs.AppPreferences

class ExitAdListener(
    private val mainActivity: MainActivity,
    private val dialog: DialogInterface
) : AdEventListener {

    override fun onAdImpression(adTag: String?) {
        // Impression sets showExitAd to true, while hide and dismiss set it to false. The other
        // steps are the same in all three.
        AdDataFill.showExitAd = true
        mainActivity.navController().navigate(R.id.home_activity, null, null)
        PreferenceHelper.putBoolean(AppPreferences.sharedPreferences, "isPreviewed", true)
        dialog.dismiss()
    }

    /**
     * Nothing happens on show; the impression callback does the work.
     */
    override fun onAdShown() {
    }

    override fun onAdHidden() {
        AdDataFill.showExitAd = false
        mainActivity.navController().navigate(R.id.home_activity, null, null)
        PreferenceHelper.putBoolean(AppPreferences.sharedPreferences, "isPreviewed", true)
        dialog.dismiss()
    }

    override fun onAdDismissed() {
        AdDataFill.showExitAd = false
        mainActivity.navController().navigate(R.id.home_activity, null, null)
        PreferenceHelper.putBoolean(AppPreferences.sharedPreferences, "isPreviewed", true)
        dialog.dismiss()
    }
}
