package listeners

import ads.interstitial.AdEventListener
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

/**
 * Interstitial callback that moves [fragment] on to [destinationId] once the ad is out of the
 * way: after it is dismissed, or when no ad was shown (hidden). [source] tells the caller that
 * built it (1 = a dashboard card) and does not change what it does.
 */
class NavigationListener(
    private val fragment: Fragment,
    private val destinationId: Int,
    private val source: Int
) : AdEventListener {

    private var navigated = false

    override fun onAdShown() {
        navigate()
    }

    override fun onAdImpression(placement: String) {
    }

    override fun onAdHidden() {
        navigate()
    }

    override fun onAdDismissed() {
        navigate()
    }

    private fun navigate() {
        // Both end callbacks may arrive for one ad; only the first one moves on, and only while
        // the fragment still has its view.
        if (navigated || !fragment.isAdded || fragment.view == null) return
        navigated = true
        fragment.findNavController().navigate(destinationId)
    }
}
