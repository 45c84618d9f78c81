package ads.interstitial

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Two uses share this class:
 * - one interstitial load request (config, the manager that stores the result, and the caller's
 *   own load callback), as AdLoadCallback kind 0 reads it;
 * - the splash app-open state: shows waiting for the splash screen to come back (pendingShows) and
 *   the per-tag ad state (adState).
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
    val adState = LinkedHashMap<String, Any?>()

    /**
     * True while the splash activity is at least resumed, that is, nothing covers it and the ad may
     * be shown over it.
     */
    fun isFragmentOnTop(activity: FragmentActivity, owner: LifecycleOwner): Boolean =
        !activity.isFinishing && owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
}
