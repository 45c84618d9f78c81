/*
 * Returns one part of the host activity's ViewModel setup on each call: type 0 gives the store, 1
 * the default creation extras, and any other value the default factory.
 */
package app.homeads

import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.home.HomeFragmentKT

internal class ActivityViewModelProvider(
    private val fragment: HomeFragmentKT,
    private val type: Int
) : () -> Any {
    override fun invoke(): Any = when (type) {
        // requireActivity throws if the fragment is not attached when this runs.
        0 ->fragment.requireActivity().viewModelStore
        1 ->fragment.requireActivity().defaultViewModelCreationExtras
        else ->fragment.requireActivity().defaultViewModelProviderFactory
    }
}
