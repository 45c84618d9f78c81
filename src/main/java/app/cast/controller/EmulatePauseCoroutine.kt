/*
 * Fakes a pause: it waits for the device's position, stops playback and saves that position as an
 * active EmuPauseState, then shows the paused state.
 */
package app.cast.controller

import android.util.Log
import com.connectsdk.service.capability.MediaControl
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.controller.ControllerVideoFragment
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun ControllerVideoFragment.emulatePause(control: MediaControl) {
    // Suspends until SeekPositionListener resumes cont.
    val position = suspendCancellableCoroutine<Long> { cont ->
        control.getPosition(
            SeekPositionListener(cont)
        )
    }

    control.stop(null)
    emuPause = EmuPauseState(position, true)
    updateUiFrom(MediaControl.PlayStateStatus.Paused)
    updatePlayPauseIcon(MediaControl.PlayStateStatus.Paused)
    Log.d("CastDebug", "Emulated pause at $position ms")
}
