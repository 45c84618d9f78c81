/*
 * Waits 1.5 seconds in the calling coroutine, then calls clear on the fragment.
 */
package app.mirror

import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.web_mirroring.WebMirroringFragment
import kotlinx.coroutines.delay

suspend fun delayedClear(fragment: WebMirroringFragment) {
    delay(1500)
    fragment.clear()
}
