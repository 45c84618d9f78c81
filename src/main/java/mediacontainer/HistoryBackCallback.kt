package mediacontainer

import ads.interstitial.AdEventListener
import androidx.fragment.app.Fragment
import navigation.NavigationHelper
import navigation.navigateNext

/** Back from the media grid: once the "History_Back" interstitial is over, the gallery is left. */
class HistoryBackCallback(private val fragment: Fragment) : AdEventListener {
    override fun onAdShown() {}

    override fun onAdImpression(placement: String?) {}

    override fun onAdHidden() {
        NavigationHelper.findNavController(fragment).navigateNext()
    }

    override fun onAdDismissed() {
        NavigationHelper.findNavController(fragment).navigateNext()
    }
}
