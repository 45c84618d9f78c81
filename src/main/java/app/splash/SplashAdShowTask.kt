/*
 * Shows the splash app-open ad for one consent outcome, chosen by caseIndex. Every case shows the
 * ad only if the expected screen class is on top of the activity, and the cases differ only in
 * what they log. Cases 0 to 2 log nothing, 3 and 4 log the dismissed and not-ready outcomes, and
 * any other value takes the not-required path.
 */
package app.splash

import ads.interstitial.AdRepository
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.appopen.AppOpenAd
import kotlin.reflect.KClass

class SplashAdShowTask(
    val controller: AdRepository,
    val fragment: FragmentActivity,
    val lifecycleOwner: KClass<*>,
    val appOpenAd: AppOpenAd,
    val caseIndex: Int
) : () -> Unit {

    override fun invoke() {
        when (this.caseIndex) {
            3 -> { // onDismissed
                Log.d("AppOpenSplashAdController", "Consent form dismissed (tag=Splash)")
                // The top-screen check runs again when the task is invoked, because the screen on
                // top may have changed since the observer checked it before the consent step.
                if (this.controller.isFragmentOnTop(this.fragment, this.lifecycleOwner)) {
                    Log.d("AppOpenSplashAdController", "Ad will be shown after consent dismissed (tag=Splash)")
                    this.appOpenAd.show(this.fragment)
                } else {
                    Log.w("AppOpenSplashAdController", "Ad NOT shown after consent dismissed → wrong fragment on top (tag=Splash)")
                }
            }
            4 -> { // onNotReady
                Log.w("AppOpenSplashAdController", "Consent form not ready (tag=Splash)")
                if (this.controller.isFragmentOnTop(this.fragment, this.lifecycleOwner)) {
                    Log.d("AppOpenSplashAdController", "Ad will be shown (consent not ready) (tag=Splash)")
                    this.appOpenAd.show(this.fragment)
                } else {
                    Log.w("AppOpenSplashAdController", "Ad NOT shown (consent not ready) → wrong fragment on top (tag=Splash)")
                }
            }
            0, 1, 2 -> {
                if (this.controller.isFragmentOnTop(this.fragment, this.lifecycleOwner)) {
                    this.appOpenAd.show(this.fragment)
                }
            }
            else -> { // onNotRequired
                Log.d("AppOpenSplashAdController", "Consent not required (tag=Splash)")
                if (this.controller.isFragmentOnTop(this.fragment, this.lifecycleOwner)) {
                    Log.d("AppOpenSplashAdController", "Ad will be shown (consent not required) (tag=Splash)")
                    this.appOpenAd.show(this.fragment)
                } else {
                    Log.w("AppOpenSplashAdController", "Ad NOT shown (consent not required) → wrong fragment on top (tag=Splash)")
                }
            }
        }
    }
}
