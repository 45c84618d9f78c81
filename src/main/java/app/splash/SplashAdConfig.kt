package app.splash

import kotlinx.serialization.Serializable

/**
 * Configuration for splash ad timeout and ad unit IDs
 */
@Serializable(with = SplashAdConfigSerializer::class)
data class SplashAdConfig(
    val timeoutMillis: Long = 12000, // Default 12 seconds
    val appOpenUnitId: String,
    val interstitialUnitId: String,
) {
    /**
     * The no-argument form uses 14000 ms, not the 12000 default applied by the primary constructor
     * and by deserialization.
     */
    constructor() : this(14000L, "YOUR_APP_OPEN_AD_UNIT_ID", "")
}
