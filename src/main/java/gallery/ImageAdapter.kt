/*
 * Shows each entry of items as a photo row in a RecyclerView: rows are inflated from item_photo,
 * and Glide loads the entry at the bound position into the row's ImageView.
 */
package gallery

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zenrevo.miracast.webvideo.casttotv.screencast.R

internal class ImageAdapter(private val items: ArrayList<Any?>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_photo, parent, false)
        return ImageViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only ImageViewHolder.
        val imageHolder = holder as ImageViewHolder
        Glide.with(imageHolder.itemView.context).load(items[position]).into(
            imageHolder.imageView
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
