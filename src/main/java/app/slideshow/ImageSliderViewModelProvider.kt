/*
 * Supplies, by mode, the hosting activity's ViewModelStore (0), default creation extras (1) or
 * default factory (any other value), so view models are scoped to that activity rather than the
 * fragment.
 */
package app.slideshow

import com.zenrevo.miracast.webvideo.casttotv.screencast.slideimage.ImageSliderAlbumFragment
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ImageSliderViewModelProvider(
    val ImageSliderAlbumFragment: ImageSliderAlbumFragment,
    val mode: Int
) : Lambda<Any>(0), Function0<Any> {

    override fun invoke(): Any {
        return when (mode) {
            0 -> ImageSliderAlbumFragment.requireActivity().viewModelStore
            1 -> ImageSliderAlbumFragment.requireActivity().defaultViewModelCreationExtras
            else -> ImageSliderAlbumFragment.requireActivity().defaultViewModelProviderFactory
        }
    }
}
