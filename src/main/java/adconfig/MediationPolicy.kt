package adconfig

import kotlinx.serialization.Serializable

/**
 * Load order of a unified ad slot, as AdSlotManager branches on it.
 */
@Serializable
enum class MediationPolicy {
    NATIVE_FIRST,
    BANNER_FIRST,
    LOAD_BANNER_ONLY,
    LOAD_NATIVE_ONLY
}
