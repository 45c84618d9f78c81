/*
 * Handles the exit interstitial's callbacks by updating the exit-ad flag, logging the exit,
 * storing isPreviewed as true, dismissing the dialog and navigating with the exit action.
 * Dismissal and failure act only while the web view fragment is the current back stack
 * destination, so a late callback does nothing once the user has left. Impression always does the
 * logging, preference write and dialog dismissal, then decides how navigation happens from the
 * adapter name.
 */
package app.webview.ads

import ads.interstitial.AdEventListener
import app.analytics.AnalyticsLogger
import ui.navigation.NavigationObserver
import app.prefs.AppPreferences
import android.content.DialogInterface
import android.util.Log
import androidx.navigation.fragment.findNavController
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.web_view.WebViewFragment
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.AdDataFill

class ExitAdCallback(val fragment: WebViewFragment, val dialog: DialogInterface) :
    AdEventListener {
    override fun onAdClicked() {}

    override fun onAdDismissed() {
        AdDataFill.showExitAd = false
        // Navigating with this action from any other destination would throw, so the destination
        // id is checked first.
        if (fragment.findNavController().currentBackStackEntry?.destination?.id == R.id.webViewFragment) {
            AnalyticsLogger.logEvent("WebViewDashboard_exited")
            // Throws when the fragment is no longer attached
            fragment.requireContext()
            AppPreferences.sharedPreferences.edit().putBoolean("isPreviewed", true).apply()
            dialog.dismiss()
            fragment.findNavController().navigate(R.id.action_exit, null, null)
        }
    }

    override fun onAdFailed() {
        AdDataFill.showExitAd = false
        if (fragment.findNavController().currentBackStackEntry?.destination?.id == R.id.webViewFragment) {
            // On failure, navigation comes before logging and dismissing the dialog, the reverse
            // of the dismissed path.
            fragment.findNavController().navigate(R.id.action_exit, null, null)
            AnalyticsLogger.logEvent("WebViewDashboard_exited")
            // Throws when the fragment is no longer attached
            fragment.requireContext()
            AppPreferences.sharedPreferences.edit().putBoolean("isPreviewed", true).apply()
            dialog.dismiss()
        }
    }

    override fun onAdImpression(s: String) {
        Log.d("InterAdImpression", "onAdImpression: Adapter class name: $s")
        // An impression sets the flag to true, while dismissal and failure reset it to false.
        AdDataFill.showExitAd = true
        AnalyticsLogger.logEvent("WebViewDashboard_exited")
        // Throws when the fragment is no longer attached
        fragment.requireContext()
        AppPreferences.sharedPreferences.edit().putBoolean("isPreviewed", true).apply()
        dialog.dismiss()
        // For the Pangle mediation adapter, navigation is not done here but handed to a lifecycle
        // observer on the fragment, given the web view destination and the exit action.
        if (s == "com.google.ads.mediation.pangle.PangleMediationAdapter") {
            fragment.lifecycle.addObserver(
                NavigationObserver(
                    fragment.findNavController(),
                    fragment,
                    R.id.webViewFragment,
                    R.id.action_exit,
                    null
                )
            )
        } else if (fragment.findNavController().currentBackStackEntry?.destination?.id == R.id.webViewFragment) {
            AnalyticsLogger.logEvent("WebViewDashboard_exited")
            // Throws when the fragment is no longer attached
            fragment.requireContext()
            AppPreferences.sharedPreferences.edit().putBoolean("isPreviewed", true).apply()
            dialog.dismiss()
            fragment.findNavController().navigate(R.id.action_exit, null, null)
        }
    }
}
