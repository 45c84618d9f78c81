package app.appopen

import kotlinx.serialization.Serializable

@Serializable
data class AdScreenConfig(
    val tag: String,                    // Tag identifying the ad slot
    val screen: String,                // Screen name (UI identifier)
    val adUnitId: String,              // AdMob ad unit id
    val cacheOnCreate: Boolean, // Whether ad should preload
    val loadAndShow: Boolean,    // Whether to load the ad and show it right away
    val timeoutMillis: Long    // Time to wait for the ad to load
) {
    /**
     * Defaults to no preload, immediate load-and-show, and a 12000 ms (12 s) load timeout.
     */
    constructor(tag: String, screen: String, adUnitId: String) :
        this(tag, screen, adUnitId, false, true, 12000L)
}
