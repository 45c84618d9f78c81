package adconfig

import kotlinx.serialization.Serializable

/**
 * Which format a unified ad slot prefers: native first with a banner fallback, banner first with
 * a native fallback, or one format only.
 */
@Serializable
enum class AdDisplayMode {
    PREFER_NATIVE,
    PREFER_BANNER,
    ONLY_BANNER,
    ONLY_NATIVE
}
