/*
 * Handles clicks for three roles picked by type. Types 0 and 1 are history rows of a
 * HistoryAdapter: 0 sends the entity's URL to onItemClick, and 1 sends the displayed URL text to
 * the fragment. Any other value goes to ImagesFolderAdapter.onFolderItemClick, with owner as the
 * ImageItem and holder as the adapter.
 */
package app.ui.adapter

import android.view.View
import com.zenrevo.miracast.webvideo.casttotv.screencast.Room.HistoryEntity
import com.zenrevo.miracast.webvideo.casttotv.screencast.adapters.ImagesFolderAdapter
import model.ImageItem

class ItemClickListener: View.OnClickListener {

    private val type: Int
    private val owner: Any
    private val position: Int
    private val holder: Any

    constructor(owner: Any, position: Int, type: Int, holder: Any) {
        this.owner = owner
        this.position = position
        this.type = type
        this.holder = holder
    }

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val adapter1 = owner as HistoryAdapter
                // Skips a click whose stored position is now past the end, as when the list shrank
                // after binding. With 3 items, position 3 does nothing.
                if (adapter1.items.size > position) {
                    val url = (holder as HistoryEntity).url
                    adapter1.onItemClick.invoke(position, url)
                }
            }
            1 -> {
                val adapter2 = owner as HistoryAdapter
                if (adapter2.items.size > position) {
                    val text = (holder as ItemViewHolder).secondaryText.text
                    adapter2.onHistoryItemClicked.onHistoryURlClicked(text as String)
                }
            }
            else ->  ImagesFolderAdapter.onFolderItemClick(
                owner as ImageItem,
                position,
                holder as ImagesFolderAdapter,
                view
            )
        }
    }

}
