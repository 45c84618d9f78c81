package app.ui

import ads.collapsible.AdEventListener

/**
 * Collapsible-banner listener that does nothing on any event (the dashboard banner's role of
 * AppUtils, variant 9, and of TransportAdapter, mode 9).
 */
class NoOpBannerListener : AdEventListener {

    override fun onAdClosed(tag: String) {}

    override fun onAdFailed(tag: String, error: String) {}

    override fun onAdImpression(tag: String) {}

    override fun onAdLoaded(tag: String) {}
}
