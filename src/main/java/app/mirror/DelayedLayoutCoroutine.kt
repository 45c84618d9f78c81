/*
 * Calls setLayout on the fragment; delay(0) returns without suspending, and a null text arrives as
 * the string "null".
 */
package app.mirror

import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.web_mirroring.WebMirroringFragment
import kotlinx.coroutines.delay

suspend fun delayedLayout(
    fragment: WebMirroringFragment,
    layoutText: String?
) {
    delay(0)
    fragment.setLayout(layoutText.toString())
}
