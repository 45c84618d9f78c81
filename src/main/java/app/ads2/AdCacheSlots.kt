package app.ads2

import adconfig.AdConfig2
import app.billing.AdHolder

/**
 * The two cached ads of a unified slot: the native one and the rectangular banner fallback.
 */
class AdCacheSlots {
    val nativeSlot = AdHolder()
    val bannerSlot = AdHolder()

    @Volatile
    var config: AdConfig2? = null
        private set

    /** Takes the slot's config and drops ads already shown, so they are loaded afresh. */
    fun preload(config: AdConfig2) {
        this.config = config
        if (nativeSlot.isConsumed.get()) nativeSlot.reset()
        if (bannerSlot.isConsumed.get()) bannerSlot.reset()
    }

    fun reset() {
        nativeSlot.reset()
        bannerSlot.reset()
    }
}
