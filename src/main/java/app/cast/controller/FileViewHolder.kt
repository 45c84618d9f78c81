package app.cast.controller

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.miracast.webvideo.casttotv.screencast.R

/** ViewHolder for a file row. */
class FileViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    /** Name label. */
    val nameView: TextView =
        itemView.findViewById(R.id.fileName)

    /** Thumbnail image. */
    val thumbnailView: ImageView =
        itemView.findViewById(R.id.fileImage)
}
