/*
 * Shows app-open ads and drives interstitial preloading by tracking one main activity and its
 * fragments. A coroutine started in the constructor collects the "ad_display_preload_config" value
 * and decodes it into interstitialConfigs. That setter rebuilds preloadConfig, which
 * FragmentLifecycleTracker reads when a fragment is created to precache interstitials. init must
 * be called to set mainActivityClassName and register the callbacks; the main activity's creation
 * then attaches a tracker that keeps currentFragment updated. onActivityStarted looks up
 * currentFragment in AdScreenConfigRegistry and shows an app-open ad when the main activity starts
 * again.
 */
package app.dropout

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.logging.AdLogger
import app.ads4.AdServices
import app.appopen.AdScreenConfigRegistry
import app.adconfig.AdJsonWrapper
import app.adconfig.ConfigProvider
import datastore.DataStoreManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private const val TAG = "AppLifecycleManager"

class AppLifecycleManager(
    private val scope: CoroutineScope,
    private val remoteConfig: DataStoreManager,
    val excludedFragments: List<String>
) : Application.ActivityLifecycleCallbacks {
    val observers = mutableSetOf<Any>()
    /**
     * Set true when an activity other than the main one starts, and cleared when such an activity
     * is destroyed; while it stays true, onActivityStarted for the main activity skips all ad
     * logic.
     */
    private var isAppBackgrounded = false
    var preloadConfig: Map<String, List<String>> = emptyMap()

    /**
     * The intCacheList of "ad_display_preload_config": fragment name to its interstitial tags,
     * comma separated. Setting it refreshes preloadConfig.
     */
    var interstitialConfigs: Map<String, String> = emptyMap()
        set(value) {
            field = value
            // Each value is split on commas, trimmed, and empties are dropped, so " a, ,b" becomes
            // [a, b]; an empty string gives an empty list, which the tracker treats like a missing
            // entry.
            preloadConfig = value.mapValues { (_, tags) ->
                tags.split(",").map { it.trim() }.filter { it.isNotEmpty() }
            }
        }
    /**
     * Always consulted by isExcludedFragment; the fragment tracker passes merged=false, so only
     * this list decides whether a fragment becomes currentFragment, while onActivityStarted also
     * adds the constructor's excludedFragments.
     */
    val defaultExcludedFragments = listOf("zzd", "NavHostFragment", "DynamicNavHostFragment",
        "i", "g", "o", "m", "d"
    )
    /**
     * Compared with the fully qualified activity class name; it is empty until init, so no
     * activity matches before then.
     */
    var mainActivityClassName = ""
    /**
     * Flipped to true on the first non-null config value and never reset.
     */
    private var _isInitialized = false
    /**
     * Read only in onActivityStarted right before showing; setting it false suppresses app-open
     * ads while fragment tracking and preloading continue.
     */
    var shouldShowAppOpenAds = true
    /**
     * Simple class name of the last non-excluded fragment that paused or resumed; it is cleared
     * when the main activity is destroyed.
     */
    var currentFragment: String? = null

    init {
        // Observe the ad preload config
        scope.launch {
            // Collection lasts as long as scope does; null values are skipped, and a decode
            // failure is only logged, so the previous interstitialConfigs stays in place.
            remoteConfig
                .observeConfigValue<String>("ad_display_preload_config")
                .collect {value ->
                    if (!_isInitialized && value != null) {
                        _isInitialized = true
                    }
                    if (value != null) {
                        runCatching {
                            ConfigProvider.json.decodeFromString(AdJsonWrapper.serializer(), value)
                        }.onSuccess { interstitialConfigs = it.intCacheList }
                            .onFailure { Log.e(TAG, "ad_display_preload_config: ${it.localizedMessage}") }
                    }
                }
        }
        Log.d(TAG, "excludedFragmentList $excludedFragments")
    }

    /**
     * Matches when fragmentName occurs as a substring of any list entry, not only on an exact
     * name: "Nav" matches "NavHostFragment" and "z" matches "zzd". A blank name is never excluded,
     * and merged appends the constructor's list to the defaults.
     */
    fun isExcludedFragment(fragmentName: String, merged: Boolean): Boolean {
        if (fragmentName.isBlank()) return false
        val mergedList = if (merged) defaultExcludedFragments + excludedFragments else defaultExcludedFragments
        Log.d(TAG, "isExcludedFragment: mergedList $mergedList")
        val willReturn =  mergedList.any { excluded ->
            excluded.contains(fragmentName)
        }
        Log.d(TAG, "isExcludedFragment: will return $willReturn")
        return willReturn
    }

    /**
     * Registers these callbacks on the application and sets the activity whose screens get
     * app-open ads.
     */
    fun init(app: Application, activityClassName: String) {
        mainActivityClassName = activityClassName
        app.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity::class.java.name != mainActivityClassName) return
        AdLogger.logEvent("Activity created: ", activity.localClassName, TAG)
        if (activity is FragmentActivity) {
            // Each new main activity instance gets its own tracker in mode 0; recursive=true also
            // reports fragments held by child fragment managers.
            activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
                FragmentLifecycleTracker(this, 0),
                true
            )
        }
        observers.forEach { }
    }

    override fun onActivityDestroyed(activity: Activity) {
        Log.e(TAG, "Activity destroyed: ${activity.localClassName}")
        // A non-main activity being destroyed clears the flag that its start set, before the
        // main-activity check returns.
        if (activity::class.java.name != mainActivityClassName) {
            isAppBackgrounded = false
            return
        }
        currentFragment = null
        AdLogger.logEvent("Activity destroyed: ", activity.localClassName, TAG)
        observers.forEach { }
    }

    override fun onActivityPaused(activity: Activity) {
        Log.e(TAG, "Activity paused: ${activity.localClassName}")
        if (activity::class.java.name != mainActivityClassName) return
        AdLogger.logEvent("Activity paused: ", activity.localClassName, TAG)
        observers.forEach { }
    }

    override fun onActivityResumed(activity: Activity) {
        Log.e(TAG, "Activity resumed: ${activity.localClassName}")
        if (activity::class.java.name != mainActivityClassName) return
        AdLogger.logEvent("Activity resumed: ", activity.localClassName, TAG)
        observers.forEach {}
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        if (activity.javaClass.name != mainActivityClassName) return
        AdLogger.logEvent("Activity saveInstanceState: ", activity.localClassName, TAG)
    }

    override fun onActivityStarted(activity: Activity) {
        Log.d(TAG, "onActivityStarted: $activity")
        val activityClass = activity.javaClass.name
        if (activityClass != mainActivityClassName) {
            isAppBackgrounded = true
            return
        }

        if (!isAppBackgrounded) {
            AdLogger.logEvent("Activity started: ", activity.localClassName, TAG)
            observers.forEach {}
            val fragmentName = currentFragment
            Log.d(TAG, "excludedFragmentList $excludedFragments")
            // fragmentName.toString() turns a null currentFragment into the string "null", which
            // is then tested against the merged list; the isNullOrEmpty check below stops null and
            // empty names.
            Log.d(TAG, "excludedFragmentList $excludedFragments  fragmentName $fragmentName  is excluded ${isExcludedFragment(fragmentName.toString(), true)}")


            // Show the app open ad configured for the current fragment
            if(!isExcludedFragment(fragmentName.toString(), true)) {
                Log.d(TAG, "Checking ad config for fragment: ${currentFragment ?: "none"}")

                if (currentFragment.isNullOrEmpty()) {
                    Log.d(TAG, "No current fragment to match against ad config")
                    return
                }

                // Looked up by the fragment's simple class name; a missing entry only logs.
                val adScreenConfig = AdScreenConfigRegistry.configs[fragmentName]
                if (adScreenConfig != null) {
                    if (shouldShowAppOpenAds) {
                        Log.d(TAG, "AppOpenAd config found: tag=${adScreenConfig.tag}, adUnitId=${adScreenConfig.adUnitId}, loadAndShow=${adScreenConfig.loadAndShow}")
                        // Exceptions from show are caught and logged so they do not escape the
                        // lifecycle callback.
                        try {
                            AdServices.appOpenAdManager.show(
                                activity,
                                adScreenConfig.screen,
                                adScreenConfig.tag,
                                adScreenConfig.adUnitId,
                                adScreenConfig.loadAndShow
                            )
                        } catch (e: Exception) {
                            Log.e(TAG, "Failed to show AppOpenAd for tag=${adScreenConfig.tag}: ${e.message}", e)
                        }
                    }
                } else {
                    Log.d(TAG, "No AppOpenAd config registered for fragment: $currentFragment")
                }

            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        Log.e(TAG, "Activity stopped: ${activity.localClassName}")
        if (activity::class.java.name != mainActivityClassName) return
        AdLogger.logEvent("Activity stopped: ", activity.localClassName, TAG)
        observers.forEach {}
    }
}
