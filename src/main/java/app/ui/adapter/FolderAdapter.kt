/*
 * Lists media folders as cards, each with a name and a thumbnail loaded by Glide, and outlines the
 * card at selectedPosition. Thumbnail clicks go to FolderCardClickListener. ClickListener type 0
 * shows how a selection change is applied: it calls onFolderClick, then rebinds the old and new
 * rows.
 */
package app.ui.adapter

import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import java.util.ArrayList
import model.ImageFolder

class FolderAdapter(
    var context: Context?,
    var items: ArrayList<ImageFolder>,
    var category: String?,
    var onFolderClick: ((Int) -> Unit)?
) : RecyclerView.Adapter<FolderViewHolder>() {


    /**
     * Starts at 0, so the first folder is outlined before any click.
     */
    var selectedPosition=0

    override fun getItemCount(): Int {
        return  items.size
    }

    override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
        val folder = items[position]
        var textView = holder.nameView
        textView.text = folder.name
        textView.gravity = Gravity.CENTER
        Log.d("TAG", "onBindViewHolder: ")
        // The match is exact and case-sensitive. Any other category, including null, loads the
        // folder's first path.
        if (category == "Audios") {
            Glide.with(context!!)
                .load(Integer.valueOf(R.drawable.audio_large))
                .placeholder(R.drawable.audio_large)
                .into(holder.thumbnailView)
        } else {
            // Expects each folder to have at least one path; an empty list throws here.
            Glide.with(context!!).load(folder.paths[0]).into(holder.thumbnailView)
        }
        holder.thumbnailView.setOnClickListener(FolderCardClickListener(this, position))
        var materialCardView = holder.cardView
        // Both branches set the text color, stroke width and stroke color because recycled holders
        // keep the previous row's styling. The selected card gets width 6 and returns early; the
        // others get width 2.
        if (selectedPosition == position) {
            materialCardView.setStrokeWidth(6)
            textView.setTextColor(context!!.resources.getColor(R.color.card_stroke_color))
            materialCardView.setStrokeColor(context!!.resources.getColor(R.color.card_stroke_color))
            return
        }
        textView.setTextColor(context!!.resources.getColor(R.color.black))
        materialCardView.setStrokeWidth(2)
        materialCardView.setStrokeColor(context!!.resources.getColor(R.color.card_stroke_color2))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(
            R.layout.row_image_category,
            parent,
            false
        )
        // The holder's view fields are assigned after construction, so they must be set here
        // before any bind.
        return FolderViewHolder(inflate).apply {
            nameView = inflate.findViewById(R.id.album_title)
            thumbnailView = inflate.findViewById(R.id.album_thumbnail)
            cardView = inflate.findViewById(R.id.card)

        }
    }
}
