package app.cast

import ads.collapsible.AdEventListener

/**
 * Every callback is empty, so this listener only satisfies the interface.
 */
class AdEventLogger : AdEventListener {

    override fun onAdLoaded(tag: String) {
        // Handler for ad loaded
    }

    override fun onAdFailed(tag: String, error: String) {
        // Handler for ad failure
    }

    override fun onAdImpression(tag: String) {
        // Handler for ad impression
    }

    override fun onAdClosed(tag: String) {
        // Handler for ad closed
    }
}
