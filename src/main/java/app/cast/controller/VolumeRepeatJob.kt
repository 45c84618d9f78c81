package app.cast.controller

import android.view.View
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.controller.ControllerVideoFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Adjusts the volume by [delta] once, then, after 250 ms, every 100 ms while
 * [inputView] stays pressed and [scope] is active.
 */
suspend fun volumeRepeatJob(
    scope: CoroutineScope,
    fragment: ControllerVideoFragment,
    delta: Float,
    inputView: View
) {
    fragment.adjustVolume(delta)
    // The 250 ms pause keeps a short tap to a single step.
    delay(250L)
    // Pressed state is checked before each step, so release stops the repeat within 100 ms.
    while (scope.isActive && inputView.isPressed) {
        fragment.adjustVolume(delta)
        delay(100L)
    }
}
