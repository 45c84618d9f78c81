/*
 * Collects MainActivity's slideshow state and sends each value to the collector's selection-mode
 * branch for as long as the flow emits.
 */
package app.mediacontainer

import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.media_container.MediaContainerFragment

suspend fun MediaContainerFragment.collectSelectionMode() {
    MainActivity.isSlideShowState.collect(FragmentStateCollector(this, 2))
}
