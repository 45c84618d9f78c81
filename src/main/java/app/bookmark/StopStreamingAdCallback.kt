package app.bookmark

import ads.interstitial.AdEventListener
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity

/**
 * The resume dialog's "Continue_Ads_Click" interstitial for "stop streaming": once the ad is over
 * (impression, hidden or dismissed) the casting of [filePath] is ended.
 */
class StopStreamingAdCallback(private val activity: MainActivity, private val filePath: String) : AdEventListener {

    override fun onAdShown() {}

    override fun onAdImpression(placement: String) = stopStreaming()

    override fun onAdHidden() = stopStreaming()

    override fun onAdDismissed() = stopStreaming()

    private fun stopStreaming() {
        if (!activity.isFinishing) activity.endCasting()
    }
}
