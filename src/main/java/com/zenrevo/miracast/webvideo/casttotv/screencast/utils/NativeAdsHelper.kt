/*
 * Attaches native ads to a screen's container through AdServices.unifiedAdManager and keeps them
 * in step with app-open ad events. loadAndShowNativeAd does the first load. observeAppOpenAds
 * listens to AdCache's flow for one screen tag: on an impression event it shows the container, and
 * on a dismissal it hides the container and calls reLoadNativeAd for the native tag. Both load
 * paths pass a listener that only writes to Logcat, so ad outcomes change no state in this object.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.utils

import android.app.Activity
import android.util.Log
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ads.callbacks.AdListener2
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import uiutils.ErrorReporter
import app.ads4.AdServices
import app.appopen.AdCache
import app.appopen.AdDismissedEvent
import app.appopen.AdImpressionEvent

object NativeAdsHelper {
    const val TAG = "NativeAdsHelper"

    /**
     * Passes everything straight to loadAndShow. The caller's lifecycleOwner goes along unchanged,
     * and the anonymous listener only logs each callback under the "AdShow" tag.
     */
    fun loadAndShowNativeAd(
        context: Activity,
        tag: String,
        adContainer: ViewGroup,
        lifecycleOwner: LifecycleOwner
    ) {
        // Read into a local value here, but nothing below uses it.
        val config = AdServices.remoteConfigManager

        AdServices.unifiedAdManager.loadAndShow(
            activity = context,
            tag = tag,
            adContainer = adContainer,
            lifecycleOwner = lifecycleOwner,
            adListener = object : AdListener2 {
                override fun onAdShown(tag: String, adType: String) {
                    Log.d("AdShow", "$adType shown for $tag")
                }

                override fun onAdImpression(tag: String, adType: String) {
                    Log.d("AdShow", "$adType impression for $tag")
                }

                override fun onAdDismissed(tag: String, adType: String) {
                    Log.d("AdShow", "$adType dismissed for $tag")
                }

                fun onAdHidden(tag: String, adType: String) {
                    Log.d("AdShow", "$adType hidden for $tag")
                }
            }
        )
    }

    fun observeAppOpenAds(
        context: Activity,
        screenTag: String,
        nativeAdTag: String,
        adContainer: ViewGroup,
        lifecycleOwner: LifecycleOwner
    ) {
        // Runs in the owner's lifecycleScope, so the whole observer is cancelled when the owner is
        // destroyed. Each call starts its own collector, so calling it twice for one owner reacts
        // to every event twice.
        lifecycleOwner.lifecycleScope.launch {
            val lifecycle = lifecycleOwner.lifecycle

            // Collect ad events from creation until the owner is destroyed
            lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                // collectLatest cancels the block still running for an earlier event when a newer
                // one arrives. Event types other than the two handled below fall through the when
                // and are ignored.
                AdCache.getFlowForTag(screenTag).collectLatest { event ->
                    when (event) {

                        is AdImpressionEvent -> {
                            Log.d("AppOpenAdObserver", "[$screenTag] AdImpression event received")
                            ErrorReporter.show(adContainer) // ✅ Show ad container on impression

                        }
                        is AdDismissedEvent -> {
                            // The container stays hidden until a later AdImpressionEvent for
                            // screenTag shows it again. The reload below uses nativeAdTag, not
                            // screenTag.
                            ErrorReporter.hide(adContainer)
                            reLoadNativeAd(
                                context = context,
                                tag = nativeAdTag,
                                adContainer = adContainer,
                                lifecycleOwner = lifecycleOwner
                            )

                        }

                    }
                }
            }
        }
    }


    /**
     * Wired the same way as loadAndShowNativeAd but calls reLoad; observeAppOpenAds calls it after
     * each AdDismissedEvent.
     */
    fun reLoadNativeAd(
        context: Activity,
        tag: String,
        adContainer: ViewGroup,
        lifecycleOwner: LifecycleOwner
    ) {
        val config = AdServices.remoteConfigManager

        // Receives the same activity, container and lifecycleOwner that observeAppOpenAds was
        // given, so the new ad goes into the container that was just hidden.
        AdServices.unifiedAdManager.reLoad(
            activity = context,
            tag = tag,
            adContainer = adContainer,
            lifecycleOwner = lifecycleOwner,
            adListener = object : AdListener2 {
                override fun onAdShown(tag: String, adType: String) {
                    Log.d("AdShow", "$adType shown for $tag")
                }

                override fun onAdImpression(tag: String, adType: String) {
                    Log.d("AdShow", "$adType impression for $tag")
                }

                override fun onAdDismissed(tag: String, adType: String) {
                    Log.d("AdShow", "$adType dismissed for $tag")
                }

                fun onAdHidden(tag: String, adType: String) {
                    Log.d("AdShow", "$adType hidden for $tag")
                }
            }
        )
    }
}
