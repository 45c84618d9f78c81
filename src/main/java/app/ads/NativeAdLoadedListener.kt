package app.ads

import android.util.Log
import app.ads.callbacks.AdErrorCallback
import app.billing.AdHolder
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Stores a loaded native ad in its holder (loaded, not loading, not yet shown) and tells the
 * caller and every callback that queued while the load was in flight.
 */
class NativeAdLoadedListener(
    private val tag: String,
    private val loadStartTime: Long,
    private val state: AdHolder,
    private val callback: AdErrorCallback
) : NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        Log.d("NativeAdLoader", "Native ad loaded for tag=$tag in ${System.currentTimeMillis() - loadStartTime} ms")
        (state.ad as NativeAd?)?.takeIf { it !== nativeAd }?.destroy()
        state.ad = nativeAd
        state.isLoaded.set(true)
        state.isConsumed.set(false)
        state.isLoading.set(false)
        callback.onAdLoaded(tag, "Native")
        synchronized(state.callbacks) {
            state.callbacks.forEach { it.onAdLoaded(tag, "Native") }
            state.callbacks.clear()
        }
    }
}
