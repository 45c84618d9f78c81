package ads.collapsible

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.ConcurrentHashMap
import app.ads4.AdServices
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Bottom (collapsible) banners, one CollapsibleBannerAdLoader per registered tag.
 */
class CollapsibleBannerAdManager(private val scope: CoroutineScope) {
    val slots = ConcurrentHashMap<String, CollapsibleBannerAdLoader>()

    /** Follows the premium flag: no banner is shown to a premium user. */
    @Volatile
    var isPremium: Boolean = false

    init {
        scope.launch { AdServices.premiumPurchaseFlow.collect { isPremium = it } }
    }

    fun register(config: CollapsibleBannerConfig) {
        slots[config.tag] = CollapsibleBannerAdLoader(config, CollapsibleBannerState(), scope)
    }

    /** Loads the tag's banner into the container (a preloaded one is shown at once). */
    fun showCollapsibleBanner(
        activity: Activity,
        tag: String,
        container: ViewGroup,
        lifecycleOwner: LifecycleOwner,
        listener: AdEventListener
    ) {
        loaderFor(tag, container, lifecycleOwner)?.load(activity, container, listener)
    }

    /** Drops what the container shows and loads a fresh banner for the tag. */
    fun reloadCollapsibleBanner(
        activity: Activity,
        tag: String,
        container: ViewGroup,
        lifecycleOwner: LifecycleOwner,
        listener: AdEventListener
    ) {
        val loader = loaderFor(tag, container, lifecycleOwner) ?: return
        container.removeAllViews()
        loader.load(activity, container, listener)
    }

    private fun loaderFor(tag: String, container: ViewGroup, lifecycleOwner: LifecycleOwner): CollapsibleBannerAdLoader? {
        if (lifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) return null
        if (isPremium) {
            container.visibility = View.GONE
            return null
        }
        val loader = slots[tag]
        if (loader == null) {
            Log.w("CollapsibleBannerAdManager", "No collapsible banner registered for tag=$tag")
            container.visibility = View.GONE
        }
        return loader
    }
}
