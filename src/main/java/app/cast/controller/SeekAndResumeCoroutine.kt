/*
 * Resumes an emulated pause: it seeks to target after 350 ms, plays 150 ms later, then clears
 * emuPause.active even if no control exists.
 */
package app.cast.controller

import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.controller.ControllerVideoFragment
import kotlinx.coroutines.delay

internal suspend fun ControllerVideoFragment.seekAndResume(target: Long) {
    delay(350)
    (context as? MainActivity)?.mediaControl?.seek(target, null)
    delay(150)
    (context as? MainActivity)?.mediaControl?.play(null)
    emuPause.active = false

}
