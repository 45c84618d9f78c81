package app.ui.adapter

import android.view.View
import com.zenrevo.miracast.webvideo.casttotv.screencast.Room.HistoryEntity

/**
 * The history rows' roles of the merged ItemClickListener: type 0 (icon) reports the entity's
 * url to the adapter's item listener, type 1 (row) opens the url shown in the row.
 */
class HistoryItemClickListener(
    private val adapter: HistoryAdapter,
    private val position: Int,
    private val type: Int,
    private val holder: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        // The position was fixed at bind time. Clicks past the current end of items are ignored.
        if (adapter.items.size <= position) return
        if (type == 0) {
            adapter.onItemClick.invoke(position, (holder as HistoryEntity).url)
        } else {
            // The URL is read back from the secondary text set during binding.
            val text = (holder as ItemViewHolder).secondaryText.text
            adapter.onHistoryItemClicked.onHistoryURlClicked(text.toString())
        }
    }
}
