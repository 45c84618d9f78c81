package app.cast

import ads.interstitial.AdEventListener
import android.util.Log
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity

/**
 * What a drawer item does once its interstitial is over (impression, hidden or dismissed, as the
 * other ad callbacks do): kind 0 opens screen mirroring, 1 web mirroring, 2 the connection dialog,
 * 3 the exit screen (only from the dashboard).
 */
class DrawerAdCallback(
    private val activity: MainActivity,
    private val kind: Int
) : AdEventListener {

    override fun onAdShown() {}

    override fun onAdImpression(placement: String) {
        Log.d("InterAdImpression", "onAdImpression: Adapter class name: $placement")
        proceed()
    }

    override fun onAdHidden() = proceed()

    override fun onAdDismissed() = proceed()

    private fun proceed() {
        val navController = activity.navController()
        val onDashboard = navController.currentDestination?.id == 2131362409
        when (kind) {
            0 -> {
                if (!onDashboard) navController.popBackStack()
                navController.navigate(R.id.valtaRa)
            }
            1 -> {
                // From the dashboard its own action is used; elsewhere the current screen is
                // popped first.
                if (onDashboard) {
                    navController.navigate(2131361878)
                } else {
                    navController.popBackStack()
                    navController.navigate(2131363343)
                }
            }
            2 -> activity.showConnectionDialog {}
            else -> if (onDashboard) navController.navigate(2131361870)
        }
    }
}
