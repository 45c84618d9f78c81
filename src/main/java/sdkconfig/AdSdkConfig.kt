package sdkconfig

import adconfig.AdConfig2
import ads.interstitial.InterstitialAdTagConfig
import app.appopen.AdScreenConfig
import app.billing.SkuItem
import app.splash.SplashAdConfig

/**
 * Everything the app hands to the ad library at start: the splash config, per-tag interstitial,
 * app-open and unified slot defaults, the native layouts (adIds) and their shimmer layouts
 * (fullNativeIds), the SKUs to query, the app-open tags (screens with their own app-open flow, such as
 * the splash: no app-open ad is shown over them on return to the foreground).
 */
class AdSdkConfig(
    val splashConfig: SplashAdConfig,
    val interstitialConfigs: List<InterstitialAdTagConfig>,
    val adScreens: List<AdScreenConfig>,
    val adConfigs: List<AdConfig2>,
    val adIds: List<Int>,
    val fullNativeIds: List<Int>,
    val skuList: List<SkuItem>,
    val appOpenAdTags: List<String>
) {
    /** Shimmer layouts, one per native slot (slotIndex - 1). */
    val shimmerResIds: List<Int> get() = fullNativeIds
}
