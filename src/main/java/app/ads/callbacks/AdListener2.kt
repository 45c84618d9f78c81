package app.ads.callbacks

/**
 * Events of a unified (native or banner) slot, with the tag and the format ("native"/"banner").
 */
interface AdListener2 {
    fun onAdShown(tag: String, adType: String)
    fun onAdImpression(tag: String, adType: String)
    fun onAdDismissed(tag: String, adType: String)
}
