/*
 * Shows browsing history from a mixed list in which String entries count as headers and other
 * entries as visits. Every row uses the same bookmark layout, but only HistoryEntity rows are
 * filled: each gets a site name, its URL and two click listeners built from the row's position.
 */
package app.ui.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.providers.HistoryItemListener
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.Room.HistoryEntity
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.history.HistoryFragment
import java.util.ArrayList

class HistoryAdapter(
    context: Context,
    val items: ArrayList<Any>,
    val onHistoryItemClicked: HistoryFragment,
    val onItemClick: HistoryItemListener
) : RecyclerView.Adapter<ItemViewHolder>() {

    override fun getItemCount(): Int {
        Log.e("adapter_istry", "getItemCount: ${items.size}", )
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Anything that is not a String, including a HistoryEntity, reports TypeBookmark.
        return if (items[position] is String) TypeHeader else TypeBookmark
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {


        if (items[position] is HistoryEntity) {
            val item = items[position] as HistoryEntity

            val url = item.url
            holder.primaryText.text = when (url) {
                "https://www.google.com/" -> "Google"
                "https://www.facebook.com/" -> "Facebook"
                "https://www.dailymotion.com/" -> "Dailymotion"
                "https://www.Imdb.com/" -> "IMDb"
                "https://www.instagram.com/" -> "Instagram"
                "https://vimeo.com/" -> "Vimeo"
                "https://m.youtube.com/" -> "Youtube"
                "https://facebook.com/watch" -> "Facebook Watch"
                else -> "Web Content"
            }


            holder.secondaryText.text = url


            // Passes the entity for type 0 and the holder for type 1. These are the same arguments
            // ItemClickListener expects for those types.
            holder.iconView.setOnClickListener(
                HistoryItemClickListener(this, position, 0, item)
            )

            // The holder's secondaryText holds the URL set just above, so a reader of the holder
            // sees the displayed URL.
            holder.container.setOnClickListener(
                HistoryItemClickListener(this, position, 1, holder)
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(
            R.layout.item_bookmark,
            parent, false
        )

        // Both view types get this same layout; the fields are set after construction.
        return ItemViewHolder(inflate).apply {
            primaryText = inflate.findViewById(R.id.primary_text)

            secondaryText = inflate.findViewById(R.id.secondary_text)
            iconView = inflate.findViewById(R.id.icon)
            container = inflate.findViewById(R.id.container)
        }
    }

    companion object {
        const val TypeHeader = 0
        const val TypeBookmark = 1
    }
}
