package app.billing

import app.ads.callbacks.AdErrorCallback
import java.util.concurrent.atomic.AtomicBoolean

/**
 * State of one cached ad (a NativeAd or a rectangular AdView): whether it is loading, loaded,
 * consumed (already shown once) and on screen, and the callbacks waiting for the load in flight.
 */
class AdHolder {
    @Volatile
    var ad: Any? = null
    val isLoading = AtomicBoolean(false)
    val isLoaded = AtomicBoolean(false)
    val isConsumed = AtomicBoolean(false)
    val isShown = AtomicBoolean(false)
    val isBannerVisible = AtomicBoolean(false)
    val callbacks: MutableList<AdErrorCallback> = mutableListOf()
    /** The same waiting callbacks, under the name the native failure path reads. */
    val pendingCallbacks: MutableList<AdErrorCallback> get() = callbacks

    /** Forgets the ad so the next load requests a new one. */
    fun reset() {
        ad = null
        isLoading.set(false)
        isLoaded.set(false)
        isConsumed.set(false)
        isShown.set(false)
        isBannerVisible.set(false)
    }
}
