package app.ads

import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.ads3.AdController
import app.appopen.ResponseHandler
import app.splash.LifecycleAwareTimer
import app.splashads.SplashAdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import kotlin.reflect.KClass

/**
 * Result of the splash app-open load: a loaded ad is handed to the controller to show over the
 * splash; a failed load stops the timeout and lets the splash move on.
 */
class SplashAdLoadCallback(
    val listener: SplashAdListener,
    val controller: AdController,
    val activity: FragmentActivity,
    val timer: LifecycleAwareTimer,
    val fragmentClass: KClass<*>,
    val lifecycle: Lifecycle
) : ResponseHandler {

    override fun onAdLoaded(ad: AppOpenAd) {
        Log.d("SplashFlow", "Splash Ad Loaded successfully.")
        controller.showAd(activity, listener, timer, fragmentClass, lifecycle)
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        Log.e("SplashFlow", "Splash Ad failed to load: ${error.message}")
        timer.bindLifecycle(lifecycle)
        listener.onComplete()
    }
}
