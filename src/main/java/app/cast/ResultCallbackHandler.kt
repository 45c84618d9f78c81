/*
 * Handles two inputs for the main activity: the result of the Wi-Fi settings screen and taps on
 * drawer menu items. Each drawer item logs an analytics event and closes the drawer held in
 * MainActivity.drawerLayout. It then navigates, opens a media list, shows a dialog, or shows an
 * interstitial whose callback carries the next step. The drawer reference is static and asserted
 * with !!, so it must be set before any item is tapped.
 */
package app.cast

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import analytics.AnalyticsLogger
import app.ads4.AdServices
import com.google.android.material.navigation.NavigationView
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.AdDataFill
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.DiscoveryUtils
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.Util
import settings.AppPreferences

class ResultCallbackHandler(
    val activity: MainActivity
) : ActivityResultCallback<ActivityResult>, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Result of the Wi-Fi settings screen opened from the Wi-Fi prompt.
     */
    override fun onActivityResult(activityResult: ActivityResult) {
        var isPremium = MainActivity.isPremium

        // Only RESULT_CANCELED applies the predicate; any other code does nothing.
        if (activityResult.resultCode == Activity.RESULT_CANCELED) {

            // An empty lambda is passed, so any effect comes from applyPredicate itself.
            val switchPredicate: (Boolean) -> Unit = { }

            activity.applyPredicate(
                switchPredicate
            )
        }
    }

    /**
     * Drawer menu items. Every handled item closes the drawer. Only the first four branches return
     * true, and the others fall through to false.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Menu ids are matched as raw integer literals, so they must equal the drawer menu's
        // generated resource ids exactly. An unmatched id does nothing and returns false.
        when (item.itemId) {
            2131362240 -> {
                activity.navController().navigate(2131362409)
                val drawer = MainActivity.drawerLayout!!
                drawer.closeDrawers()
                return true
            }
            2131362242 -> {
                AnalyticsLogger.logEvent("SB_AL_Clk")
                val bundle = Bundle().apply { putString("FromDashBoard", "FromDashBoard") }
                // The bundle is handed to the ad callback together with index 1, so it is still
                // available after the ad.
                AdServices.interstitialAdManager.showAdForTag(activity, "drawer_lang_Clicked", InterstitialAdCallback(activity, bundle, 1))
                val drawer = MainActivity.drawerLayout!!
                drawer.closeDrawers()
                return true
            }
            2131362246 -> {
                AnalyticsLogger.logEvent("SB_SM_CLK")
                // Each DrawerAdCallback gets its own index: 0 here, 1 for web mirroring, 2 for the
                // connection dialog and 3 for exit.
                AdServices.interstitialAdManager.showAdForTag(activity, "drawer_lang_Clicked", DrawerAdCallback(activity, 0))
                val drawer = MainActivity.drawerLayout!!
                drawer.closeDrawers()
                return true
            }
            2131362248 -> {
                AnalyticsLogger.logEvent("SB_WM_clk")
                AdServices.interstitialAdManager.showAdForTag(activity, "webmirroring", DrawerAdCallback(activity, 1))
                val drawer = MainActivity.drawerLayout!!
                drawer.closeDrawers()
                return true
            }
            2131362245 -> {
                AnalyticsLogger.logEvent("SB_SC_CLK")
                // The connection-dialog ad is shown only when no device is connected. With a
                // connected device, this item only logs and closes the drawer.
                if (!DiscoveryUtils.connectableDevice.isConnected) {
                    AdServices.interstitialAdManager.showAdForTag(activity, "showConnectionDialog", DrawerAdCallback(activity, 2))
                }
                val drawer = MainActivity.drawerLayout!!
                drawer.closeDrawers()
                return false
            }
            2131362247 -> {
                AnalyticsLogger.logEvent("SB_Vid_Clk")
                val drawer = MainActivity.drawerLayout!!
                drawer.closeDrawers()
                // The item is marked checked in the navigation view before the video list opens.
                AppPreferences.navigation().setCheckedItem(2131362247)
                activity.openMediaList(activity, "videos")
                return false
            }
            2131362243 -> {
                AnalyticsLogger.logEvent("SB_photo_Clk")
                activity.openMediaList(activity, "photos")
                AppPreferences.navigation().setCheckedItem(2131362243)
                val drawer = MainActivity.drawerLayout!!
                drawer.closeDrawers()
                return false
            }
            2131362236 -> {
                AnalyticsLogger.logEvent("SB_Audio_clk")
                activity.openMediaList(activity, "audios")
                AppPreferences.navigation().setCheckedItem(2131362236)
                val drawer = MainActivity.drawerLayout!!
                drawer.closeDrawers()
                return false
            }
            2131362235 -> {
                AnalyticsLogger.logEvent("drawer_Premium_Clicked")
                val drawer = MainActivity.drawerLayout!!
                drawer.closeDrawers()
                activity.navController().navigate(2131362985)
                return false
            }
            2131362244 -> {
                AnalyticsLogger.logEvent("SB_Prvcyplcy_Clk")
                Util.privacyPolices(activity, "Privacy Policy", "https://privacy-policy.example/home")
                val drawer = MainActivity.drawerLayout!!
                drawer.closeDrawers()
                return false
            }
            2131362238 -> {
                AnalyticsLogger.logEvent("SB_fedbck_Clk")
                Util.showRateUsDialog(activity)
                val drawer = MainActivity.drawerLayout!!
                drawer.closeDrawers()
                return false
            }
            2131362239 -> {
                AnalyticsLogger.logEvent("SB_help_Clk")
                Util.showHelpDialog(activity)
                val drawer = MainActivity.drawerLayout!!
                drawer.closeDrawers()
                return false
            }
            2131362237 -> {
                AnalyticsLogger.logEvent("SB_exit_clk")
                val drawer = MainActivity.drawerLayout!!
                drawer.closeDrawers()
                // When showExitAd is false, exit goes through an ad. When it is true and the
                // current destination matches the id the first item navigates to, the app
                // navigates to another destination. From any other destination nothing happens.
                if (!AdDataFill.showExitAd) {
                    AdServices.interstitialAdManager.showAdForTag(activity, "Exit_New", DrawerAdCallback(activity, 3))
                } else {
                    val v = activity.navController().currentDestination
                    if (v != null && v.id == 2131362409) {
                        activity.navController().navigate(2131361870)
                    }
                }
            }
        }
        // Reached by the exit item and by unknown ids. Returning false tells NavigationView not to
        // show the item as selected.
        return false
    }
}
