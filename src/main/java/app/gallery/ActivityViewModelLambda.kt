/*
 * Gives back one of three things from the fragment's host activity when invoked: type 0 gives its
 * ViewModel store, 1 its default creation extras, and any other value its default ViewModel
 * factory.
 */
package app.gallery

import functions.Function0
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.gallery.GalleryFragment
import kotlin.jvm.internal.Lambda

class ActivityViewModelLambda(
    private val fragment: GalleryFragment,
    private val type: Int
) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any = when(type) {
        0 -> fragment.requireActivity().viewModelStore
        1 -> fragment.requireActivity().defaultViewModelCreationExtras
        else -> fragment.requireActivity().defaultViewModelProviderFactory
    }
}
