package com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.onboarding

import android.util.Log
import app.appopen.AdCache
import app.appopen.AdDismissedEvent
import app.appopen.AdImpressionEvent
import kotlinx.coroutines.flow.collectLatest

/**
 * Forwards the app-open ad events of one screen tag to that screen: [observeAdEvents] calls
 * onAdImpression while an app-open ad is shown over it and onAdDismiss once the ad is closed.
 */
object AppOpenAdManager {

    /** Suspends for as long as the calling scope lives, collecting the events of [tag]. */
    suspend fun observeAdEvents(tag: String, onAdImpression: () -> Unit, onAdDismiss: () -> Unit) {
        AdCache.getFlowForTag(tag).collectLatest { event ->
            when (event) {
                is AdImpressionEvent -> {
                    Log.d("AppOpenAdObserver", "[$tag] AdImpression event received")
                    onAdImpression()
                }
                is AdDismissedEvent -> {
                    Log.d("AppOpenAdObserver", "[$tag] AdDismissed event received")
                    onAdDismiss()
                }
            }
        }
    }
}
