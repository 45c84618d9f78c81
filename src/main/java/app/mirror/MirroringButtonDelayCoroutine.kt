/*
 * Suspending block, run in a CoroutineScope, that keeps both fragment buttons from taking input
 * for a fixed pause.
 */
package app.mirror

import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.web_mirroring.WebMirroringFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Disables both buttons of [fragment] for two seconds.
 */
class MirroringButtonDelayCoroutine(
    val fragment: WebMirroringFragment,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.binding.secondaryButton.isEnabled = false
        fragment.binding.primaryButton.isEnabled = false
        // If the coroutine is cancelled here, delay throws and both buttons stay disabled.
        delay(2000L)
        fragment.binding.primaryButton.isEnabled = true
        fragment.binding.secondaryButton.isEnabled = true
    }
}
