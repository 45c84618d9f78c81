/*
 * Reacts to interstitial ad events for the gallery fragment by setting the shared
 * AdDataFill.showExitAd flag and moving the fragment's navigation controller on. An impression
 * raises the flag and navigates, while hiding or dismissing the ad lowers it first.
 */
package app.gallery

import ads.interstitial.AdEventListener
import android.util.Log
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.gallery.GalleryFragment
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.AdDataFill
import navigation.NavigationHelper
import navigation.navigateAfterAd
import navigation.navigateNext
import ui.navigation.LifecycleActionObserver

class InterstitialAdListener(
    private val fragment: GalleryFragment
) : AdEventListener {

    override fun onAdShown() {}

    override fun onAdImpression(adapterClassName: String) {
        Log.d("InterAdImpression", "onAdImpression: Adapter class name: $adapterClassName")
        
        AdDataFill.showExitAd = true
        
        // Only for the Pangle mediation adapter is navigation not run at once; it is handed to a
        // LifecycleActionObserver added to the fragment's lifecycle.
        if (adapterClassName == "com.google.ads.mediation.pangle.PangleMediationAdapter") {
            val navController = NavigationHelper.findNavController(fragment)
            fragment.lifecycle.addObserver(LifecycleActionObserver(fragment, navController, 0))
        } else {
            NavigationHelper.findNavController(fragment).navigateNext()
        }
    }

    /**
     * Hidden uses navigateAfterAd, while dismissed and non-Pangle impressions use navigateNext.
     */
    override fun onAdHidden() {
        AdDataFill.showExitAd = false
        NavigationHelper.findNavController(fragment).navigateAfterAd()
    }

    override fun onAdDismissed() {
        AdDataFill.showExitAd = false
        NavigationHelper.findNavController(fragment).navigateNext()
    }
}
