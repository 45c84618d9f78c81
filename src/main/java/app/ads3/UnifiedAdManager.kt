package app.ads3

import adconfig.AdConfig2
import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.ads.NativeAdLoader
import app.ads.RectBannerAdLoader
import app.ads.callbacks.AdListener2
import app.ads2.AdSlotManager
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope

/**
 * Unified native/banner slots, one AdSlotManager per registered tag.
 */
class UnifiedAdManager(private val scope: CoroutineScope) {
    val slots = ConcurrentHashMap<String, AdSlotManager>()
    private val nativeLoader = NativeAdLoader()

    /** A later config for the same tag replaces the slot. */
    fun register(config: AdConfig2) {
        slots[config.tag] = AdSlotManager(config, nativeLoader, RectBannerAdLoader, scope)
    }

    fun loadAndShow(
        activity: Activity,
        tag: String,
        adContainer: ViewGroup,
        lifecycleOwner: LifecycleOwner,
        adListener: AdListener2
    ) {
        val slot = slotFor(tag, adContainer, lifecycleOwner) ?: return
        slot.showAd(activity, adContainer, true, adListener)
    }

    fun reLoad(
        activity: Activity,
        tag: String,
        adContainer: ViewGroup,
        lifecycleOwner: LifecycleOwner,
        adListener: AdListener2
    ) {
        val slot = slotFor(tag, adContainer, lifecycleOwner) ?: return
        slot.reloadAd(activity, adContainer, adListener)
    }

    /** Null (and the container hidden) for an unknown tag or a screen already destroyed. */
    private fun slotFor(tag: String, adContainer: ViewGroup, lifecycleOwner: LifecycleOwner): AdSlotManager? {
        if (lifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) return null
        val slot = slots[tag]
        if (slot == null) {
            Log.w("UnifiedAdManager", "No ad slot registered for tag=$tag")
            adContainer.visibility = View.GONE
        }
        return slot
    }
}
