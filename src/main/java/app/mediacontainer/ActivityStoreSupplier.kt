/*
 * Supplies one of the host activity's view-model objects on demand, picked by strategyType: 0
 * gives its store, 1 its default creation extras, and any other value its default factory.
 */
package app.mediacontainer

import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.media_container.MediaContainerFragment

import kotlin.jvm.internal.Lambda

class ActivityStoreSupplier(private val fragment: MediaContainerFragment, private val strategyType: Int) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any {
        // requireActivity throws if the fragment is not attached, so invoke must only run while it
        // is.
        if(strategyType == 0){
            return fragment.requireActivity().viewModelStore
        }
        else if(strategyType == 1){
            return fragment.requireActivity().defaultViewModelCreationExtras
        }else{
            return fragment.requireActivity().defaultViewModelProviderFactory
        }
    }
}
