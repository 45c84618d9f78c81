package app.holder

import ads.interstitial.AdEventListener
import android.util.Log
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.home.HomeFragmentKT

/**
 * The dashboard's screen-cast card (the Home interstitial role of MultiTypeHolder, kind 6, and of
 * OcclusionConfigHandler): all three ad outcomes open the connection dialog of MainActivity.
 */
class ConnectDialogAdCallback(private val fragment: HomeFragmentKT) : AdEventListener {

    override fun onAdShown() {}

    override fun onAdImpression(placement: String) {
        Log.d("InterAdImpression", "onAdImpression: Adapter class name: $placement")
        (fragment.requireActivity() as MainActivity).showConnectionDialog {}
    }

    override fun onAdHidden() {
        (fragment.requireActivity() as MainActivity).showConnectionDialog {}
    }

    override fun onAdDismissed() {
        (fragment.requireActivity() as MainActivity).showConnectionDialog {}
    }
}
