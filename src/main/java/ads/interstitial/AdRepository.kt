package ads.interstitial

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.startup.ActivityStartTasks
import kotlin.reflect.KClass

/**
 * Two uses share this class:
 * - one interstitial load request (config, the manager that stores the result, and the caller's
 *   own load callback), as AdLoadCallback kind 0 reads it;
 * - the splash app-open state: shows waiting for the splash screen to come back (pendingShows) and
 *   the per-tag app-open state (adState).
 */
class AdRepository private constructor(
    private val request: Request?,
) {
    class Request(
        val config: InterstitialAdTagConfig,
        val manager: InterstitialAdManager,
        val callback: AdLoadCallback?
    )

    /** Splash state; the argument is the decompiled default-arguments mask and is not used. */
    constructor(@Suppress("UNUSED_PARAMETER") mask: Int) : this(null)

    constructor(config: InterstitialAdTagConfig, manager: InterstitialAdManager, callback: AdLoadCallback?) :
        this(Request(config, manager, callback))

    val config: InterstitialAdTagConfig get() = request!!.config
    val manager: InterstitialAdManager get() = request!!.manager
    val callback: AdLoadCallback? get() = request?.callback

    val pendingShows = LinkedHashMap<String, Boolean>()
    val adState = ActivityStartTasks()

    /**
     * True while the activity is resumed and the screen its navigation host shows is of
     * fragmentClass, so the ad is shown over that screen only.
     */
    fun isFragmentOnTop(activity: FragmentActivity, fragmentClass: KClass<*>): Boolean {
        if (activity.isFinishing || !activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return false
        val host = activity.supportFragmentManager.primaryNavigationFragment
            ?: activity.supportFragmentManager.fragments.firstOrNull()
            ?: return false
        val top = host.childFragmentManager.primaryNavigationFragment
            ?: host.childFragmentManager.fragments.lastOrNull()
            ?: host
        return fragmentClass.java.isInstance(top)
    }
}
