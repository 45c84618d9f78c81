package app.ads3

import adconfig.AdConfig2
import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.ads.NativeAdLoader
import app.ads.RectBannerAdLoader
import app.ads.callbacks.AdListener2
import app.ads2.AdSlotManager
import app.ads2.loadAdsInCoroutine
import app.ads4.AdServices
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Unified native/banner slots, one AdSlotManager per registered tag.
 */
class UnifiedAdManager(private val scope: CoroutineScope) {
    val slots = ConcurrentHashMap<String, AdSlotManager>()
    private val nativeLoader = NativeAdLoader()

    /** Follows the premium flag: no native or banner ad is shown to a premium user. */
    @Volatile
    var isPremium: Boolean = false

    init {
        scope.launch { AdServices.premiumPurchaseFlow.collect { isPremium = it } }
    }

    /** A later config for the same tag replaces the slot; the slot tears its ads down on premium. */
    fun register(config: AdConfig2) {
        val slot = AdSlotManager(config, nativeLoader, RectBannerAdLoader, scope)
        slots[config.tag] = slot
        scope.launch { loadAdsInCoroutine(slot) }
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

    /** The full-page native pages' form of loadAndShow: loads with the shimmer showing. */
    fun loadAndShowAd(context: Context, adTag: String, adContainer: ViewGroup, lifecycleOwner: LifecycleOwner, listener: AdListener2) {
        slotFor(adTag, adContainer, lifecycleOwner)?.showAd(context, adContainer, true, listener)
    }

    /** Shows the slot's ad already preloaded for adTag, without a shimmer. */
    fun showCachedAd(context: Context, adTag: String, adContainer: ViewGroup, lifecycleOwner: LifecycleOwner, listener: AdListener2) {
        slotFor(adTag, adContainer, lifecycleOwner)?.showAd(context, adContainer, false, listener)
    }

    /** Null (and the container hidden) for an unknown tag or a screen already destroyed. */
    private fun slotFor(tag: String, adContainer: ViewGroup, lifecycleOwner: LifecycleOwner): AdSlotManager? {
        if (lifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) return null
        if (isPremium) {
            adContainer.visibility = View.GONE
            return null
        }
        val slot = slots[tag]
        if (slot == null) {
            Log.w("UnifiedAdManager", "No ad slot registered for tag=$tag")
            adContainer.visibility = View.GONE
        }
        return slot
    }
}
