package listeners

import android.view.View

/** A file in the media grid was tapped; type is "Images", "Audios" or "Videos". */
interface ItemClickListener {
    fun onItemClick(path: String, type: String, position: Int, view: View)
}

typealias FolderClickListener = ItemClickListener
