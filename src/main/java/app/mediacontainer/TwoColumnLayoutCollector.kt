/*
 * Collects the shared view model's states and lays out each emitted list in two columns.
 */
package app.mediacontainer

import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.media_container.MediaContainerFragment

suspend fun MediaContainerFragment.collectTwoColumnLayout() {
    mediaSharedViewModel.states.collect(FragmentStateCollector(this, 0))

}
