package app.ads.callbacks

/**
 * Load result of one format ("Native"/"Banner") of a unified slot.
 */
interface AdErrorCallback {
    fun onAdLoaded(tag: String, adType: String)
    fun onAdFailed(tag: String, adType: String, error: String)
}
