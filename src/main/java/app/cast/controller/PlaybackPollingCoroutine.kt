/*
 * Each round turns the callback-based getPlayState into a suspend call through a
 * CompletableDeferred, which PlayStateSyncListener completes.
 */
package app.cast.controller

import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.controller.ControllerVideoFragment
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay

// Polls the play state six times; if it never reports playing, a pause is emulated.
internal suspend fun ControllerVideoFragment.pollPlaybackState() {
    var wasPlaying = false
    repeat(6) {
        val d = CompletableDeferred<Boolean>()
        val control = (context as? MainActivity)?.mediaControl
        // With no media control, the round counts as not playing.
        if (control == null) d.complete(false) else control.getPlayState(PlayStateSyncListener(this,d))
        val playing = d.await()
        if (playing) {
            wasPlaying = true
            // This ends only the current round, so all six rounds still run; rounds that report
            // playing skip the 250 ms delay.
            return@repeat
        } else delay(250)
    }
    if (!wasPlaying) emulatePause()
}
