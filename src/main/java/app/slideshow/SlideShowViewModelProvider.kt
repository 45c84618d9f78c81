/*
 * Same mode switch for SlideShowFragment: 0 returns the activity's ViewModelStore, 1 its default
 * creation extras, anything else its default factory, each read through requireActivity when
 * invoked.
 */
package app.slideshow

import com.zenrevo.miracast.webvideo.casttotv.screencast.slideimage.SlideShowFragment
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class SlideShowViewModelProvider(
    val SlideShowFragment: SlideShowFragment,
    val mode: Int
) : Lambda<Any>(0), Function0<Any> {

    override fun invoke(): Any {
        return when (mode) {
            0 -> SlideShowFragment.requireActivity().viewModelStore
            1 -> SlideShowFragment.requireActivity().defaultViewModelCreationExtras
            else -> SlideShowFragment.requireActivity().defaultViewModelProviderFactory
        }
    }
}
