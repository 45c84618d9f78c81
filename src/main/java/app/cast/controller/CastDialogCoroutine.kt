package app.cast.controller

import app.cast.ActionCollector
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.controller.ControllerVideoFragment

/**
 * Suspends while collecting castState; each value goes to ActionCollector with path.
 */
internal suspend fun ControllerVideoFragment.castDialog(path: String) {
    (context as? MainActivity)?.castState?.collect(ActionCollector(castStr = path, fragment = this))
}
