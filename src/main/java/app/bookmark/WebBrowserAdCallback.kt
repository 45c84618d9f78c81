package app.bookmark

import ads.interstitial.AdEventListener
import android.os.Bundle
import android.util.Log
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.home.HomeFragmentKT

/**
 * The dashboard's web-site buttons (the Home role of AdCacheSlots): once the interstitial is over
 * (impression, hidden or dismissed) the web browser screen opens with [bundle], which carries the
 * "urlName" key. The action is defined on the dashboard, so it is taken only from there.
 */
class WebBrowserAdCallback(
    private val fragment: HomeFragmentKT,
    private val bundle: Bundle
) : AdEventListener {

    override fun onAdShown() {}

    override fun onAdImpression(placement: String) {
        Log.d("InterAdImpression", "onAdImpression: Adapter class name: $placement")
        openWebBrowser()
    }

    override fun onAdHidden() = openWebBrowser()

    override fun onAdDismissed() = openWebBrowser()

    private fun openWebBrowser() {
        val navController = fragment.controller
        if (navController.currentDestination?.id == R.id.nav_cast_dashboard) {
            navController.navigate(R.id.openWebViewFragment222, bundle)
        }
    }
}
