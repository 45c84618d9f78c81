package ads.collapsible

import kotlinx.serialization.Serializable

/**
 * One bottom banner slot, registered per tag (remote config entries under "cb_" decode into it).
 * isCollapsible picks the collapsible unit with the anchored adaptive size, else the plain banner
 * unit with an inline adaptive size.
 */
@Serializable
data class CollapsibleBannerConfig(
    val tag: String,
    val id: String = "",
    val isCollapsible: Boolean = true,
    val collapsibleAdUnitId: String = "",
    val bannerAdUnitId: String = "",
    val autoRefreshEnabled: Boolean = false,
    val refreshIntervalMs: Long = 60_000L
)
