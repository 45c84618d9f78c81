/*
 * Holds the views of one media row. The folder thumbnail and folder name are nullable, so the same
 * holder fits layouts with or without them. The other four are typed non-null, so building it on a
 * layout that lacks any of them throws.
 */
package app.ui.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.miracast.webvideo.casttotv.screencast.R

class MediaViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val thumbnail: ImageView = itemView.findViewById(R.id.thumbnail)

    val cardView: CardView = itemView.findViewById(R.id.cardViewImage)

    val folderThumbnail: ImageView? = itemView.findViewById(R.id.folderThumbnail)

    val folerTitle: TextView? = itemView.findViewById(R.id.folderName)

    val title: TextView = itemView.findViewById(R.id.mediaTitle)

    val checkBox: CheckBox = itemView.findViewById(R.id.checkBox)
}
