package app.ui.adapter

import android.view.View

/**
 * A folder card of the gallery's folder strip was tapped (ClickListener type 0): the adapter's callback gets
 * the position, and the highlight moves to that card.
 */
class FolderCardClickListener(private val adapter: FolderAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.onFolderClick!!.invoke(position)
        val previous = adapter.selectedPosition
        if (previous != -1) {
            adapter.notifyItemChanged(previous)
            adapter.selectedPosition = position
            adapter.notifyItemChanged(position)
        }
    }
}
