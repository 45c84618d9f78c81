/*
 * Handles interstitial ad callbacks for the fragment. It sets the exit-ad flag while an ad is on
 * screen and clears it when the ad is hidden or dismissed. It navigates to
 * R.id.screenmirroingfragment when the ad appears or goes away.
 */
package app.valtara.ads

import ads.interstitial.AdEventListener
import androidx.navigation.fragment.findNavController
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.screen_mirroing.ValtaRa
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.AdDataFill
import ui.navigation.LifecycleActionObserver

class ValtaRaAdListener(private val mirror: ValtaRa) : AdEventListener {
    override fun onAdShown() {
    }

    override fun onAdImpression(adapter: String) {
        AdDataFill.showExitAd = true
        if (adapter == "com.google.ads.mediation.pangle.PangleMediationAdapter") {
            // Navigation is deferred to a lifecycle observer for Pangle ads
            val navController = mirror.findNavController()
            val actionObserver = LifecycleActionObserver(mirror, navController, 1)
            // The observer is registered on the fragment's lifecycle, and the return skips the
            // immediate navigate below.
            mirror.lifecycle.addObserver(actionObserver)
            return
        }
        mirror.findNavController()
            .navigate(R.id.screenmirroingfragment, null, null)
    }

    override fun onAdHidden() {
        AdDataFill.showExitAd = false

        // Navigation is skipped when the fragment is no longer added, since findNavController
        // needs an attached fragment.
        if (mirror.isAdded) {
            mirror.findNavController()
                .navigate(R.id.screenmirroingfragment, null, null)
        }
    }

    override fun onAdDismissed() {
        AdDataFill.showExitAd = false
        if (mirror.isAdded) {
            mirror.findNavController()
                .navigate(R.id.screenmirroingfragment, null, null)
        }
    }
}
