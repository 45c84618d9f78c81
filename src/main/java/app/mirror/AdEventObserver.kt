/*
 * Toggles the fragment's native ad container in response to ad events, which AdLoadCoroutine
 * collects for one tag and passes here. A dismissal shows the container and an impression hides
 * it. Any other event type matches no branch and is ignored, and the tag only labels log lines.
 */
package app.mirror

import android.util.Log
import android.widget.FrameLayout
import app.appopen.AdDismissedEvent
import app.appopen.AdEvent
import app.appopen.AdImpressionEvent
import app.views.ViewExtensions
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.web_mirroring.WebMirroringFragment

class AdEventObserver(
    val fragment: WebMirroringFragment,
    val tag: String,
) : suspend (AdEvent) -> Unit {

    override suspend fun invoke(event: AdEvent) {
        when (event) {
            is AdDismissedEvent -> {
                Log.d("AppOpenAdObserver", "[" + tag + "] AdDismissed event received")
                val frameLayout: FrameLayout = fragment.binding.nativeAdContainer
                ViewExtensions.show(frameLayout)
                // The container is made visible before the fragment is asked to reload its ad.
                fragment.reloadWebMirroringAd()
            }

            is AdImpressionEvent -> {
                Log.d("AppOpenAdObserver", "[" + tag + "] AdImpression event received")
                val frameLayout2: FrameLayout = fragment.binding.nativeAdContainer
                ViewExtensions.hide(frameLayout2)
            }
        }
    }
}
