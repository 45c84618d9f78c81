/*
 * Lists the app's languages and highlights one as selected. The starting selection is the first
 * language flagged isSelected, or the first entry if none is, and init then rewrites every flag to
 * match it. Each row tap goes to LanguageItemClickListener with the row's holder and its adapter.
 * A change of selection can be redrawn with the PAYLOAD_SELECTION partial bind, which swaps only
 * the background.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.cast.LanguageItemClickListener
import model.AppLanguage
import com.zenrevo.miracast.webvideo.casttotv.screencast.R

class LanguageAdapter(
    private val context: Context,
    val languages: List<AppLanguage>,
    val onLanguageSelected: (AppLanguage) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Flags [false, true, false] give 1; three entries with no flag set give 0; an empty list
     * gives -1.
     */
    var selectedPosition: Int = languages.indexOfFirst { it.isSelected }
        .takeIf { it != -1 } ?: if (languages.isNotEmpty()) 0 else -1

    init {
        // -1 only happens with an empty list, so there are no flags to sync.
        if (selectedPosition != -1) {
            languages.forEachIndexed { index, appLanguage ->
                appLanguage.isSelected = (index == selectedPosition)
            }
        }
    }

    val VIEW_TYPE_ITEM = 1
    val VIEW_TYPE_HEADER = 2
    val PAYLOAD_SELECTION = "payload_selection"

    override fun getItemCount(): Int = languages.size

    override fun getItemViewType(position: Int): Int {
        // the entry is looked up, but every entry uses the item layout
        languages[position]
        return VIEW_TYPE_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is LanguageViewHolder) {
            val item = languages[position]
            val background = if (position == selectedPosition) R.drawable.selected_lang_back else R.drawable.unselected_lang_back

            holder.titleView.text = item.name

            holder.subtitleView.text = item.subtitle

            // 0 is never a valid resource id, so the call is skipped and the view keeps the image
            // it already had.
            if (item.flagRes != 0)
                holder.flagView.setImageResource(item.flagRes)

            holder.itemLayout.setBackgroundResource(background)
            // A new listener is attached on every full bind, tied to this holder rather than to a
            // fixed position.
            holder.itemLayout.setOnClickListener(
                LanguageItemClickListener(
                    holder = holder,
                    listener = holder.adapter
                )
            )
        } else if (holder is HeaderViewHolder) {
            val title = languages[position]

            holder.titleView.text = title.name
        }



    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any?>) {
        // The fast path runs only when the selection marker is among the payloads and the row is a
        // language row; otherwise super performs a full bind through the two-argument overload.
        if (payloads.contains(PAYLOAD_SELECTION) && holder is LanguageViewHolder) {
            val background =
                if (position == selectedPosition) R.drawable.selected_lang_back else R.drawable.unselected_lang_back

            holder.itemLayout.setBackgroundResource(background)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_ITEM -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.cell_rv_platform_spinner, parent, false)
                LanguageViewHolder(this, view)
            }

            VIEW_TYPE_HEADER -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.cell_rv_header_layout, parent, false)
                HeaderViewHolder(view)
            }

            else -> throw IllegalStateException("Invalid view type")
        }
    }
}
