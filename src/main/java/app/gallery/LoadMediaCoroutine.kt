/*
 * Collects the AdCache flow stored under the given tag and hands each emitted value to a single
 * NativeAdUpdateCoroutine made for the fragment.
 */
package app.gallery

import app.appopen.AdCache
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.gallery.GalleryFragment
import flows.collectFlow

class LoadMediaCoroutine(
    private val key: String,
    private val fragment: GalleryFragment
) {

    suspend operator fun invoke() {
        val flow = AdCache.getFlowForTag(key)
        flow.collectFlow(NativeAdUpdateCoroutine(fragment)::invoke)
    }
}
