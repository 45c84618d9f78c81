package app.core

import ads.interstitial.AdEventListener
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.screen_mirroing.ValtaRa

/**
 * The screen-mirroring connect animation's interstitial callback: once the ad is over the system
 * cast settings are opened, as after the devices dialog.
 */
class DispatchHolder(private val mirror: ValtaRa, private val kind: Int) : AdEventListener {
    override fun onAdShown() {}

    override fun onAdImpression(placement: String) = proceed()

    override fun onAdHidden() = proceed()

    override fun onAdDismissed() = proceed()

    private fun proceed() {
        if (mirror.isAdded) mirror.startCasting()
    }
}
