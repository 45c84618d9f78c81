/*
 * Fragment lifecycle callbacks that cast owner to AppLifecycleManager in mode 0 and to
 * UserDropoutDetector otherwise, so a mismatched owner throws ClassCastException on the first
 * callback that casts it. In mode 0, creation precaches the interstitial tags that preloadConfig
 * lists for the fragment's simple name. Pause and resume of a fragment outside the default
 * exclusion list record it as currentFragment for the app-open check. In other modes, resuming a
 * fragment that is neither a NavHostFragment nor a DialogFragment writes its fully qualified name
 * to "last_fragment", which checkDropout later reads.
 */
package app.dropout

import android.app.Application
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import app.ads4.AdServices

/**
 * Fragment callbacks for [AppLifecycleManager] when [mode] is 0, otherwise for [UserDropoutDetector].
 */
class FragmentLifecycleTracker(
    private val owner: Application.ActivityLifecycleCallbacks,
    private val mode: Int
) : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
        when (mode) {
            0 -> {
                Log.d("AppLifecycleManager", "Fragment created: ${f.javaClass.simpleName}")
                val manager = owner as AppLifecycleManager
                manager.observers.forEach { }
                val screenClass = f.javaClass.simpleName
                // requireActivity throws IllegalStateException if the fragment has no host
                // activity.
                val activity = f.requireActivity()
                // Null when the fragment has no entry; an entry parsed from an empty string is an
                // empty list and takes the same else branch.
                val adUnits = manager.preloadConfig[screenClass]
                Log.w("AppLifecycleManager", "preCacheInterstitialAds: ${manager.preloadConfig}")
                Log.w("AppLifecycleManager", "preCacheInterstitialAds: $adUnits")
                if (!adUnits.isNullOrEmpty()) {
                    for (adUnit in adUnits) {
                        Log.w("AppLifecycleManager", "preCacheInterstitialAds: DONE")
                        // One preCache call per tag in config order; a tag listed twice, as in
                        // "a,a", is precached twice.
                        AdServices.interstitialAdManager.preCache(activity, adUnit)
                    }
                } else {
                    Log.w("InterstitialAd", "No config found for screenClass: $screenClass")
                }
            }
            else -> if (f.isTrackableFragment()) {
                Log.d("UserDropoutDetector", "Fragment created: ${f.javaClass.simpleName}")
            }
        }
    }

    override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
        when (mode) {
            0 -> Log.d("AppLifecycleManager", "Fragment view created: ${f.javaClass.simpleName}")
            else -> Log.d("UserDropoutDetector", "Fragment view created: ${f.javaClass.simpleName}")
        }
    }

    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
        when (mode) {
            0 -> {
                Log.d("AppLifecycleManager", "Fragment destroyed: ${f.javaClass.simpleName}")
                (owner as AppLifecycleManager).observers.forEach { }
            }
            else -> if (f.isTrackableFragment()) {
                Log.d("UserDropoutDetector", "Fragment destroyed: ${f.javaClass.simpleName}")
            }
        }
    }

    override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
        when (mode) {
            0 -> {
                Log.d("AppLifecycleManager", "Fragment paused: ${f.javaClass.simpleName}")
                val simpleName = f.javaClass.simpleName
                val manager = owner as AppLifecycleManager
                // With merged=false only defaultExcludedFragments decide, so names in the
                // constructor's excludedFragments can still become currentFragment and are
                // filtered later in onActivityStarted.
                if (!manager.isExcludedFragment(simpleName, false)) {
                    manager.observers.forEach { }
                    // Recording on pause as well as on resume keeps currentFragment at the
                    // fragment that was showing when the activity paused.
                    manager.currentFragment = f.javaClass.simpleName
                }
            }
            else -> if (f.isTrackableFragment()) {
                Log.d("UserDropoutDetector", "Fragment paused: ${f.javaClass.simpleName}")
            }
        }
    }

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        when (mode) {
            0 -> {
                val manager = owner as AppLifecycleManager
                val excluded = manager.defaultExcludedFragments
                val simpleName = f.javaClass.simpleName
                Log.d("AppLifecycleManager", "excludedFragmentList $excluded frament $simpleName")
                Log.d("AppLifecycleManager", "Fragment resumed : ${f.javaClass.simpleName}")
                if (manager.isExcludedFragment(f.javaClass.simpleName, false)) {
                    Log.d("AppLifecycleManager", "onFragmentResumed: returned without assign currentFragment")
                } else {
                    Log.e("AppLifecycleManager", "Fragment resumed: we ${f::class}")
                    manager.observers.forEach { }
                    manager.currentFragment = f.javaClass.simpleName
                }
            }
            else -> if (f.isTrackableFragment()) {
                // Uses the fully qualified name here, unlike the simple names used in mode 0.
                val name = f.javaClass.name
                val prefs = (owner as UserDropoutDetector).getPrefs()
                val editor = prefs.edit()
                editor.putString("last_fragment", name)
                // apply writes asynchronously, so the value may not yet be persisted if the
                // process ends right away.
                editor.apply()
                Log.d("UserDropoutDetector", "Tracking last fragment: $name")
            }
        }
    }

    /**
     * Leaves out navigation hosts and dialogs, so only other fragments are logged or stored as
     * last_fragment.
     */
    private fun Fragment.isTrackableFragment(): Boolean {
        return this !is NavHostFragment && this !is DialogFragment
    }
}
