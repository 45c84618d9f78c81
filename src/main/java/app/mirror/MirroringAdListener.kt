/*
 * Ends the mirroring screen's ad flow. Each ad outcome clears MainActivity.isShowingAd, stores
 * isSlideShow as false when the fragment still has an activity, and navigates back out of the
 * fragment. The outcomes differ in the showExitAd flag, which is set true after an impression and
 * false after a close or failure. They also differ in guarding: close and failure do nothing once
 * the fragment is detached, while the impression path is not checked against isAdded.
 */
package app.mirror

import app.ads.AdDisplayListener
import app.helpers.PreferenceHelper
import app.lifecycle.NavigateBackObserver
import app.navigation.NavigationHelper
import app.preferences.AppPreferences
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.web_mirroring.WebMirroringFragment
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.AdDataFill

class MirroringAdListener(
    val fragment: WebMirroringFragment,
) : AdDisplayListener {

    override fun onAdStarted() {
    }

    override fun onAdImpression(nativeAd: String) {
        MainActivity.isShowingAd.value = false
        if (fragment.activity != null) {
            val sharedPreferences = AppPreferences.sharedPreferences
            PreferenceHelper.putBoolean(sharedPreferences, "isSlideShow", false)
        }
        AdDataFill.showExitAd = true
        // nativeAd is compared with a mediation adapter class name, and any other value navigates
        // back at once.
        if (nativeAd == "com.google.ads.mediation.pangle.PangleMediationAdapter") {
            // Pangle: navigation back is left to a lifecycle observer instead of happening right away.
            val navigator = NavigationHelper.findNavigator(fragment)
            // The observer is registered on the fragment's lifecycle, so its back navigation
            // follows lifecycle events rather than this call.
            val observer = NavigateBackObserver(fragment, navigator, 1)
            fragment.lifecycle.addObserver(observer)
            return
        }
        NavigationHelper.findNavigator(fragment).goBack()
    }

    override fun onAdClosed() {
        if (fragment.isAdded) {
            MainActivity.isShowingAd.value = false
            AdDataFill.showExitAd = false
            if (fragment.activity != null) {
                val sharedPreferences = AppPreferences.sharedPreferences
                PreferenceHelper.putBoolean(sharedPreferences, "isSlideShow", false)
            }
            NavigationHelper.findNavigator(fragment).goBack()
        }
    }

    override fun onAdFailed() {
        if (fragment.isAdded) {
            MainActivity.isShowingAd.value = false
            AdDataFill.showExitAd = false
            if (fragment.activity != null) {
                val sharedPreferences = AppPreferences.sharedPreferences
                PreferenceHelper.putBoolean(sharedPreferences, "isSlideShow", false)
            }
            NavigationHelper.findNavigator(fragment).goBack()
        }
    }
}
