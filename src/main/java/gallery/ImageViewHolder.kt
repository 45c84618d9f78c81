/*
 * Holds one photo row and looks up its photoImg ImageView once, when the holder is created, rather
 * than on every bind.
 */
package gallery

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.miracast.webvideo.casttotv.screencast.R

internal class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val imageView: ImageView = itemView.findViewById<ImageView>(R.id.photoImg)
}
