package app.splashads

import android.util.Log
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.splash.SplashFragment

/**
 * Ends the splash app-open flow of one SplashFragment: when no ad will be waited for, or the ad
 * fails to show, the splash moves on to the language screen. safeNavigateToLanguage drops the
 * navigation once the splash is no longer attached.
 */
class SplashAdListener(val fragment: SplashFragment) {

    /** The flow is over without an ad (for example, no lifecycle to wait on). */
    fun onComplete() {
        Log.d("SplashFlow", "Splash Ad flow complete. Navigating to Language screen.")
        fragment.safeNavigateToLanguage()
    }

    /** The loaded ad could not be shown. */
    fun onShowFailed(message: String) {
        Log.e("SplashFlow", "Splash Ad Failed to show. Error: $message")
        fragment.safeNavigateToLanguage()
    }
}
