/*
 * Asks the media control for its play state and passes each reply to a new PlayStatePollListener
 * for the fragment, repeating every 800 ms until the given scope stops being active.
 */
package app.cast.controller

import com.connectsdk.service.capability.MediaControl
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.controller.ControllerVideoFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Polls the play state every 800 ms while [scope] is active.
 */
suspend fun playStatePollingJob(
    scope: CoroutineScope,
    mediaControl: MediaControl,
    fragment: ControllerVideoFragment
) {
    while (scope.isActive) {
        val playStatusListener = PlayStatePollListener(fragment)
        mediaControl.getPlayState(playStatusListener)
        delay(800L)
    }
}
