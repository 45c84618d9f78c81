package ads.collapsible

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope

/**
 * Bottom (collapsible) banners, one CollapsibleBannerAdLoader per registered tag.
 */
class CollapsibleBannerAdManager(private val scope: CoroutineScope) {
    val loaders = ConcurrentHashMap<String, CollapsibleBannerAdLoader>()

    fun register(config: CollapsibleBannerConfig) {
        loaders[config.tag] = CollapsibleBannerAdLoader(config, CollapsibleBannerState(), scope)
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
        val loader = loaders[tag]
        if (loader == null) {
            Log.w("CollapsibleBannerAdManager", "No collapsible banner registered for tag=$tag")
            container.visibility = View.GONE
        }
        return loader
    }
}
