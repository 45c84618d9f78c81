package adconfig

import kotlinx.serialization.Serializable

/**
 * One unified (native or banner) ad slot, registered per tag. The defaults come from the app
 * (MyApp); remote config entries under "ua_" decode into the same shape.
 */
@Serializable
data class AdConfig2(
    val tag: String,
    val defaultNative: String = "",
    val defaultBanner: String = "",
    val defaultDisplayMode: AdDisplayMode = AdDisplayMode.PREFER_NATIVE,
    val mainButtonDelay: Int = 0,
    val backButtonDelay: Int = 0,
    val defaultHighFloorNative: String = "",
    val defaultLowFloorNative: String = "",
    // 1-based position in the native layout and shimmer lists of AdSdkConfig
    val slotIndex: Int = 1,
    // Banner height in dp; 80 or less takes the small shimmer
    val adSize: Int = 250,
    val refreshEnabled: Boolean = false,
    val refreshIntervalMs: Long = 60_000L,
    val isDisabled: Boolean = false
) {
    val nativeAdUnitId: String get() = defaultNative
    val bannerAdUnitId: String get() = defaultBanner

    /** The load order that the display mode stands for. */
    val mediationPolicy: MediationPolicy
        get() = when (defaultDisplayMode) {
            AdDisplayMode.PREFER_NATIVE -> MediationPolicy.NATIVE_FIRST
            AdDisplayMode.PREFER_BANNER -> MediationPolicy.BANNER_FIRST
            AdDisplayMode.ONLY_BANNER -> MediationPolicy.LOAD_BANNER_ONLY
            AdDisplayMode.ONLY_NATIVE -> MediationPolicy.LOAD_NATIVE_ONLY
        }
}
