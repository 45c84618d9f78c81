package ads

import ads.interstitial.AdEventListener

/**
 * A screen's interstitial callback in the form "go on with the next action": the screen carries
 * on under the ad at its impression, or at once when the ad is hidden or dismissed, as the other
 * AdEventListeners do. onAdCapping is for a show skipped by capping.
 */
interface AdCallback : AdEventListener {
    fun onNextAction()

    fun onAdCapping()

    override fun onAdShown() {}

    override fun onAdImpression(placement: String) = onNextAction()

    override fun onAdHidden() = onNextAction()

    override fun onAdDismissed() = onNextAction()
}
