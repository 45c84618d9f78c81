/*
 * Waits for the next resume of a lifecycle and, if a splash show is pending, shows the app-open ad
 * after the consent step. It checks the repository's pending flag for "Splash", clears it and
 * confirms that the expected screen class is on top of the activity. It then hands three
 * SplashAdShowTask instances to the consent manager. Whichever path is taken, the observer removes
 * itself, so it handles only one resume.
 */
package app.splash

import ads.interstitial.AdRepository
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Lifecycle
import com.google.android.gms.ads.appopen.AppOpenAd
import kotlin.reflect.KClass
import app.ads4.AdServices

class SplashAdLifecycleObserver(
    val controller: AdRepository,
    val fragment: FragmentActivity,
    val lifecycleOwner: KClass<*>,
    val lifecycle: Lifecycle,
    val appOpenAd: AppOpenAd
) : DefaultLifecycleObserver {

    override fun onResume(owner: LifecycleOwner) {
        try {
            Log.d("AppOpenSplashAdController", "onResume called for AppOpenAd (tag=Splash)")

            // A missing entry counts as false, so only an explicit true goes on. The flag is
            // removed before anything is shown, so a later check for this tag finds nothing
            // pending.
            if ((this.controller.pendingShows as java.util.LinkedHashMap<String, Boolean>).get("Splash") != true) {
                Log.d("AppOpenSplashAdController", "No pending ad for tag=Splash → returning early")
                return
            }

            (this.controller.pendingShows as java.util.LinkedHashMap<String, Boolean>).remove("Splash")
            Log.d("AppOpenSplashAdController", "Pending ad found and removed for tag=Splash")

            val isFragmentOnTop = this.controller.isFragmentOnTop(this.fragment, this.lifecycleOwner)
            Log.d("AppOpenSplashAdController", "isFragmentOnTop check for ${this.lifecycleOwner.simpleName}: $isFragmentOnTop (tag=Splash)")

            if (!isFragmentOnTop) {
                Log.w("AppOpenSplashAdController", "Skip AppOpenAd → not on ${this.lifecycleOwner.simpleName} (tag=Splash)")
                return
            }

            Log.d("AppOpenSplashAdController", "Calling consentManager.showConsentForm for tag=Splash...")

            // Case indexes 3, 4 and 5 pick the dismissed, not-ready and not-required branches of
            // SplashAdShowTask; the consent manager decides which one runs.
            AdServices.consentManager.showConsentForm(
                this.fragment,
                SplashAdShowTask(this.controller, this.fragment, this.lifecycleOwner, this.appOpenAd, 3),
                SplashAdShowTask(this.controller, this.fragment, this.lifecycleOwner, this.appOpenAd, 4),
                SplashAdShowTask(this.controller, this.fragment, this.lifecycleOwner, this.appOpenAd, 5)
            )
        } finally {
            // Runs on the early returns and on an exception as well, so this observer never
            // handles a second resume.
            Log.d("AppOpenSplashAdController", "Removing lifecycle observer for tag=Splash")
            this.lifecycle.removeObserver(this)
        }
    }

    // Empty implementations for other lifecycle events
    override fun onCreate(owner: LifecycleOwner) {}
    override fun onPause(owner: LifecycleOwner) {}
    override fun onDestroy(owner: LifecycleOwner) {}
    override fun onStart(owner: LifecycleOwner) {}
    override fun onStop(owner: LifecycleOwner) {}
}
