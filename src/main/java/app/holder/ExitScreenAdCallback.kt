package app.holder

import ads.interstitial.AdEventListener
import android.util.Log
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.home.HomeFragmentKT

/**
 * The dashboard's "Exit_New" interstitial (back pressed on the dashboard): once the ad is over
 * (impression, hidden or dismissed) the exit screen opens, only while the dashboard is the current
 * destination.
 */
class ExitScreenAdCallback(private val fragment: HomeFragmentKT) : AdEventListener {

    override fun onAdShown() {}

    override fun onAdImpression(placement: String) {
        Log.d("InterAdImpression", "onAdImpression: Adapter class name: $placement")
        openExitScreen()
    }

    override fun onAdHidden() = openExitScreen()

    override fun onAdDismissed() = openExitScreen()

    private fun openExitScreen() {
        val navController = fragment.controller
        if (navController.currentDestination?.id == R.id.nav_cast_dashboard) {
            navController.navigate(R.id.action_nav_cast_dashboard_to_nav_cast_exit)
        }
    }
}
