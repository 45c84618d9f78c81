/*
 * Handles a click for one of two owners picked by type: 0 means a FolderAdapter, which is told of
 * the click and has its highlighted row moved, and any other value means a WormDotsIndicator,
 * whose pager gets the position.
 */
package app.ui.adapter

import android.view.View
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator

class ClickListener: View.OnClickListener {

    private val type: Int
    private val owner: Any
    private val position: Int

    constructor(owner: Any, position: Int, type: Int) {
        this.owner = owner
        this.position = position
        this.type = type
    }

    override fun onClick(view: View) {
        val position = this.position
        val owner = this.owner
        when (type) {
            0 -> {
                val adapter = owner as FolderAdapter
                adapter.onFolderClick!!.invoke(position)
                val i1 = adapter.selectedPosition
                // Both rows are rebound so the stroke moves: with 2 selected, a click on 5 rebinds
                // rows 2 and 5. At -1 the highlight stays where it is.
                if (i1 != -1) {
                    adapter.notifyItemChanged(i1)
                    adapter.selectedPosition = position
                    adapter.notifyItemChanged(position)
                }
            }
            else -> {
                val indicator = owner as WormDotsIndicator

                if (indicator.dotsClickable) {
                    // A missing pager counts as 0 pages, so no position passes this check.
                    if (position < (indicator.pager?.count ?: 0)) indicator.pager!!.i(position)
                }
            }
        }
    }

}
