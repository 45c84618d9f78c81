/*
 * Once a second, requests both the playback position and the play state. Position replies go to
 * PositionSeekListener and play-state replies go to PlayPauseIconListener. Both listeners are
 * built fresh on each pass, until the scope stops being active.
 */
package app.cast.controller

import com.connectsdk.service.capability.MediaControl
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.controller.ControllerVideoFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Polls position and play state every second while [scope] is active.
 */
suspend fun positionPollingJob(
    scope: CoroutineScope,
    mediaControl: MediaControl,
    fragment: ControllerVideoFragment,
) {
    while (scope.isActive) {
        mediaControl.getPosition(
            PositionSeekListener(fragment)
        )
        mediaControl.getPlayState(
            PlayPauseIconListener(fragment)
        )
        delay(1000L)
    }
}
