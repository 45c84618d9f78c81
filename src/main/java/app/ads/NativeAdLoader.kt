/*
 * Loads native ads into a shared `AdHolder` and later renders them into a container. The static
 * `loadNative` rejects bad unit ids, and returns at once when an unconsumed loaded ad exists. If a
 * load is already running it queues the callback; otherwise it starts an `AdLoader` whose
 * listeners receive the tag, state and callback. `showNative` reads the ad back from the holder
 * and inflates a remotely configured layout. It binds the ad's assets into that layout and
 * replaces the container's contents. A load must finish before a show can render anything, and a
 * consumed ad is never shown.
 */
package app.ads

import app.ads4.AdServices
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import app.billing.AdHolder
import app.ads.callbacks.AdErrorCallback
import app.ads.callbacks.AdListener2
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import util.isValidAdUnitId

class NativeAdLoader {
    /**
     * This scope only launches the call-to-action text animations on the main thread.
     */
    val scope = CoroutineScope(Dispatchers.Main)

    companion object {
        @JvmStatic
        fun loadNative(
            context: Context,
            tag: String,
            adUnitId: String,
            state: AdHolder,
            callback: AdErrorCallback
        ) {
            // An invalid id fails synchronously, and `state` is left untouched.
            if (!adUnitId.isValidAdUnitId()) {
                callback.onAdFailed(tag, "Native", "Invalid Unit Id")
                return
            }
            Log.d("NativeAdLoader", "load: state ${state.ad as NativeAd?}")
            Log.d("NativeAdLoader", "load: state isLoaded.get() ${state.isLoaded.get()}")
            Log.d("NativeAdLoader", "load: state !state.isConsumed.get()${!state.isConsumed.get()}")
            Log.d("NativeAdLoader", "load: state All ${(state.ad as NativeAd?) != null && state.isLoaded.get() && !state.isConsumed.get()}")
            // The ad is reused only when it is present, loaded and not yet consumed; no request is
            // made.
            if ((state.ad as NativeAd?) != null && state.isLoaded.get() && !state.isConsumed.get()) {
                Log.d("NativeAdLoader", "Native ad already loaded and available for tag=$tag. Returning early.")
                callback.onAdLoaded(tag, "Native")
                return
            }

            // Only the caller that flips `isLoading` from false to true starts a request.
            // Concurrent callers are queued in `state.callbacks` instead.
            if (!state.isLoading.compareAndSet(false, true)) {
                Log.d("NativeAdLoader", "Native ad for tag=$tag is already loading. Skipping.")
                synchronized(state.callbacks) { state.callbacks.add(callback) }
                return
            }

            Log.d("NativeAdLoader", "Starting to load Native ad for tag=$tag with unitId=$adUnitId")
            // The start time is passed to the ad-loaded listener along with the state and
            // callback.
            val loadStartTime = System.currentTimeMillis()

            val adLoader = AdLoader.Builder(context, adUnitId)
                .forNativeAd(NativeAdLoadedListener(tag, loadStartTime, state, callback))
                .withAdListener(AdEventListener(tag, state, callback, 0))
                .build()

            adLoader.loadAd(
                AdRequest.Builder()
                    .build()
            )

            Log.d("NativeAdLoader", "AdLoader initiated for Native ad on tag=$tag")
        }

    }

    /**
     * This is an instance method because the button animations run on this object's `scope`.
     */
    fun showNative(
        tag: String,
        container: ViewGroup,
        state: AdHolder,
        callback: AdListener2?,
        layoutResId: Int
    ) {
        val nativeAd = state.ad as NativeAd?
        if (nativeAd != null && state.isLoaded.get()) {
            if (state.isConsumed.get()) {
                Log.w(
                    "NativeAdLoader",
                    "Native ad for tag=$tag has already been consumed. Not showing again."
                )
                return
            }

            Log.d("NativeAdLoader", "Showing Native ad for tag=$tag using layoutResId=$layoutResId")
            val inflater: LayoutInflater = LayoutInflater.from(container.context)
            val remoteConfigManager = AdServices.remoteConfigManager
            val tempList = remoteConfigManager.getNativeLayoutFromConfig()

            // `layoutResId` is a 1-based position in the remote-config list, not a resource id. A
            // value of 1 selects element 0, and that element is what gets inflated.
            val adSdkConfigNative = tempList[layoutResId - 1]
            // `attachToRoot` is false because the view is added to the container only after
            // binding, at the end.
            val adView = inflater.inflate(adSdkConfigNative, container, false) as NativeAdView

            Log.d("NativeAdLoader", "Binding native ad view with ad content")
            adView.headlineView = adView.findViewById(R.id.nativeHeadline)
            (adView.headlineView as? TextView)?.text = nativeAd.headline

            adView.iconView = adView.findViewById(R.id.nativeIcon)
            val icon: Drawable? = nativeAd.icon?.drawable
            // A missing icon hides its view, so the layout never shows an empty image.
            if (icon != null) {
                (adView.iconView as? ImageView)?.setImageDrawable(icon)
                adView.iconView?.visibility = View.VISIBLE
            } else {
                adView.iconView?.visibility = View.GONE
            }

            adView.bodyView = adView.findViewById(R.id.nativeBody)
            (adView.bodyView as? TextView)?.let {
                it.text = nativeAd.body
                it.visibility = if (nativeAd.body.isNullOrBlank()) View.GONE else View.VISIBLE
            }

            adView.mediaView = adView.findViewById(R.id.nativeMedia)
            adView.mediaView?.mediaContent = nativeAd.mediaContent

            // The labelled block lets the call-to-action binding exit early without skipping the
            // `nativeAd` assignment and container update that follow it.
            run bindCallToAction@{
                try {
                    adView.callToActionView = adView.findViewById(R.id.nativeAction)

                    // Without a Button call-to-action the rest of the binding is skipped
                    if (adView.callToActionView !is Button) return@bindCallToAction
                    val button = adView.callToActionView as? Button
                    if (button != null) {
                        button.text = nativeAd.callToAction
                        button.visibility =
                            if (nativeAd.callToAction.isNullOrBlank()) View.GONE else View.VISIBLE
                        // The text animation is picked by button type. It runs as a coroutine, so
                        // this method does not wait for it.
                        val isMaterialButton = button is MaterialButton
                        if (isMaterialButton) {
                            scope.launch { animateMaterialButtonText(button) }
                        } else {
                            scope.launch { animateButtonText(button) }
                        }
                    }
                } catch (_: Throwable) {

                }


                Log.d("NativeAdLoader", "Native ad view binding complete")

                adView.callToActionView = adView.findViewById(R.id.nativeAction)
                // Disables saved-instance-state handling for the call-to-action view.
                adView.callToActionView?.isSaveEnabled = false
            }


            // The ad is assigned last, after every asset view is registered, so the `NativeAdView`
            // can bind the ad to those views.
            adView.nativeAd = nativeAd
            // Clearing the container first leaves this ad view as its only child. Shown and
            // impression are then reported together, as soon as the view is added.
            container.removeAllViews()
            container.addView(adView)
            callback?.onAdShown(tag, "Native")
            callback?.onAdImpression(tag, "Native")
            Log.d("NativeAdLoader", "Native ad shown and impression logged for tag=$tag")
        } else {
            Log.w("NativeAdLoader", "No native ad available to show for tag=$tag")
        }
    }
}
