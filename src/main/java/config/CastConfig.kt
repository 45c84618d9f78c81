package config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Which ads a screen preloads: the remote-config / preference JSON of a "pre_*_scr" key, e.g.
 * {"preload_native": ["App_Language"], "preload_int": [], "preload_ao": [], "preload_cb": [], ...}.
 * Each list holds ad tags.
 */
@Serializable
data class CastConfig(
    @SerialName("preload_native") val nativeTags: List<String> = emptyList(),
    @SerialName("preload_int") val interstitialTags: List<String> = emptyList(),
    @SerialName("preload_ao") val appOpenTags: List<String> = emptyList(),
    @SerialName("preload_cb") val collapsibleTags: List<String> = emptyList(),
    @SerialName("preload_rb") val bannerTags: List<String> = emptyList(),
)
