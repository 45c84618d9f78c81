package app.cast.controller

import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.controller.ControllerVideoFragment

/**
 * Suspends while collecting castingState; each value goes to CastStateCollector with path.
 */
internal suspend fun ControllerVideoFragment.castDialog(path: String) {
    (context as? MainActivity)?.castingState?.collect(CastStateCollector(this, path))
}
