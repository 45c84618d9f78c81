/*
 * Turns interstitial ad events into navigation to the next screen. The constructor's kind picks
 * the target: 0 goes to mainFragment, and any other value goes to localQuality, both with the same
 * args bundle. Navigation happens on impression, dismissal or hiding, never on onAdShown. From the
 * splash screen it follows the splash action. From any other screen it first pops the current
 * entry, then navigates.
 */
package app.cast

import ads.interstitial.AdEventListener
import android.os.Bundle
import android.util.Log
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity

/**
 * The caller must make sure args holds whatever the target fragment expects, because it is passed
 * through unchanged.
 */
class InterstitialAdCallback(
    private val activity: MainActivity,
    private val args: Bundle,
    private val kind: Int,
) : AdEventListener {
    /**
     * Does nothing here, because leaving the screen waits for the impression, dismiss or hide
     * callbacks.
     */
    override fun onAdShown() {}

    /**
     * The adapter class name is only logged, and it does not affect which screen comes next.
     */
    override fun onAdImpression(adapterClassName: String) {
        when (kind) {
            0 -> {
                Log.d("InterAdImpression", "onAdImpression: Adapter class name: $adapterClassName")
                MainActivity.Companion.isPremium
                // The back stack must have a current entry; otherwise the !! throws
                // NullPointerException.
                val currentNavBackStackEntry = activity.navController().currentBackStackEntry!!
                // Popping first replaces the current screen with mainFragment, so pressing back
                // does not return to the screen that showed the ad.
                if (currentNavBackStackEntry.destination.id != R.id.splashscreen) {
                    activity.navController().popBackStack()
                    activity.navController().navigate(R.id.mainFragment, args, null)
                } else {
                    // On the splash screen, the dedicated splash-to-main action is used instead of
                    // a pop and navigate.
                    activity.navController().navigate(R.id.action_splashscreen_to_mainFragment, args, null)
                }
            }
            else -> {
                // Works like the kind 0 branch, except the target is localQuality.
                Log.d("InterAdImpression", "onAdImpression: Adapter class name: $adapterClassName")
                MainActivity.Companion.isPremium
                val currentNavBackStackEntry = activity.navController().currentBackStackEntry!!
                if (currentNavBackStackEntry.destination.id != R.id.splashscreen) {
                    activity.navController().popBackStack()
                    activity.navController().navigate(R.id.localQuality, args, null)
                } else {
                    activity.navController().navigate(R.id.action_splashscreen_to_localQuality, args, null)
                }
            }
        }
    }

    /**
     * Uses the same kind-based routing as onAdImpression, without the log.
     */
    override fun onAdDismissed() {
        when (kind) {
            0 -> {
                MainActivity.Companion.isPremium
                val currentNavBackStackEntry = activity.navController().currentBackStackEntry!!
                if (currentNavBackStackEntry.destination.id != R.id.splashscreen) {
                    activity.navController().popBackStack()
                    activity.navController().navigate(R.id.mainFragment, args, null)
                } else {
                    activity.navController().navigate(R.id.action_splashscreen_to_mainFragment, args, null)
                }
            }
            else -> {
                MainActivity.Companion.isPremium
                val currentNavBackStackEntry = activity.navController().currentBackStackEntry!!
                if (currentNavBackStackEntry.destination.id != R.id.splashscreen) {
                    activity.navController().popBackStack()
                    activity.navController().navigate(R.id.localQuality, args, null)
                } else {
                    activity.navController().navigate(R.id.action_splashscreen_to_localQuality, args, null)
                }
            }
        }
    }

    /**
     * Same routing again, so a hidden ad also moves the user to the target screen.
     */
    override fun onAdHidden() {
        when (kind) {
            0 -> {
                MainActivity.Companion.isPremium
                val currentNavBackStackEntry = activity.navController().currentBackStackEntry!!
                if (currentNavBackStackEntry.destination.id != R.id.splashscreen) {
                    activity.navController().popBackStack()
                    activity.navController().navigate(R.id.mainFragment, args, null)
                } else {
                    activity.navController().navigate(R.id.action_splashscreen_to_mainFragment, args, null)
                }
            }
            else -> {
                MainActivity.Companion.isPremium
                val currentNavBackStackEntry = activity.navController().currentBackStackEntry!!
                if (currentNavBackStackEntry.destination.id != R.id.splashscreen) {
                    activity.navController().popBackStack()
                    activity.navController().navigate(R.id.localQuality, args, null)
                } else {
                    activity.navController().navigate(R.id.action_splashscreen_to_localQuality, args, null)
                }
            }
        }
    }
}
