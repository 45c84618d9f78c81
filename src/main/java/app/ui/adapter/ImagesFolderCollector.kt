/*
 * Collects MainActivity's slideshow state for one ImagesFolderAdapter row, passing each value to
 * an ActionCollector with action type 1, the adapter and the view holder. The call returns only
 * when the flow completes or its coroutine is cancelled.
 */
package app.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import app.cast.ActionCollector
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.adapters.ImagesFolderAdapter

class ImagesFolderCollector(
    private val adapter: ImagesFolderAdapter,
    private val holder: RecyclerView.ViewHolder
) {
    suspend fun collect() = MainActivity.isSlideShowState.collect(
        ActionCollector(
            actionType = 1,
            owner = adapter,
            viewHolder = holder
        )
    )
}
