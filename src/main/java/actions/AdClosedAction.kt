package actions

import ads.interstitial.AdEventListener
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.screen_mirroing.ValtaRa

/**
 * The screen-mirroring devices dialog's interstitial callback: once the ad is over (impression,
 * hidden or dismissed, as the other ad callbacks do) the system cast settings are opened.
 */
class AdClosedAction(private val mirror: ValtaRa, private val kind: Int) : AdEventListener {
    override fun onAdShown() {}

    override fun onAdImpression(placement: String) = proceed()

    override fun onAdHidden() = proceed()

    override fun onAdDismissed() = proceed()

    private fun proceed() {
        if (mirror.isAdded) mirror.startCasting()
    }
}
