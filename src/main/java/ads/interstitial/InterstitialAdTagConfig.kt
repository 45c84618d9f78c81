/*
 * Holds the settings for one interstitial ad tag: ad unit IDs, reload and load-then-show switches,
 * timeouts and whether a loading dialog appears.
 */
package ads.interstitial

import kotlinx.serialization.Serializable

@Serializable(with = InterstitialAdTagConfigSerializer::class)
data class InterstitialAdTagConfig(
    val tag: String = "Per_Allow",
    val adUnitId: String = "YOUR_AD_UNIT_ID",
    val ldAdUnitId: String = "YOUR_LD_AD_UNIT_ID",
    val autoReload: Boolean = false,
    val loadAndShow: Boolean = true,
    val timeoutMillis: Long = 7000L,
    val loadingDelayMillis: Long = 7000L,

    val showLoadingDialog: Boolean = true
)
