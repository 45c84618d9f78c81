/*
 * Receives each value a flow emits and applies it to the media container fragment. A list emission
 * redraws the grid with the column count fixed by strategyType. A boolean emission switches
 * selection mode on or off, keeping the shared view model, the adapter's check boxes, the action
 * button's visibility and the selected items in step.
 */
package app.mediacontainer

import android.view.View

import app.model.MediaFileItem

import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.media_container.MediaContainerFragment

import kotlinx.coroutines.flow.FlowCollector

// 0 and 1 lay the list out in two or three columns; any other type toggles selection mode
class FragmentStateCollector(private val fragment: MediaContainerFragment, private val strategyType: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if(strategyType == 0){
            // The value must be an ArrayList, or the cast throws ClassCastException.
            fragment.setLayoutManager(2, (value as ArrayList<*>?) as MutableList<Any>)
            return
        }
        else if(strategyType == 1){
            fragment.setLayoutManager(3, (value as ArrayList<*>?) as MutableList<Any>)
        } else{
            // Any non-Boolean value throws here.
            val isSlideShow = value as Boolean

            if (isSlideShow) {
                fragment.mediaSharedViewModel.setSelectionMode(true)
                fragment.binding.button.visibility = View.VISIBLE
            } else {

                fragment.adapter.enableCheckBox(false)
                fragment.mediaSharedViewModel.setSelectionMode(false)
                fragment.binding.button.visibility = View.GONE

                // Clearing drops every earlier selection, so the next selection mode starts empty.
                fragment.mediaSharedViewModel.selectedItems.clear()

                fragment.mediaSharedViewModel.selectedItems.remove(MediaFileItem(""))
            }
        }
    }
}
