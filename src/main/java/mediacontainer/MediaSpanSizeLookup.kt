package mediacontainer

import androidx.recyclerview.widget.GridLayoutManager
import model.ImageItem

/** File rows (ImageItem) take one cell of the grid; any other row spans the whole width. */
class MediaSpanSizeLookup(private val items: List<Any>, private val spanCount: Int) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int = if (items[position] is ImageItem) 1 else spanCount
}
