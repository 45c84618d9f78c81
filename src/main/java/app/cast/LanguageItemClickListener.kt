/*
 * Handles a tap on a language row. Stale or header positions are ignored. Otherwise the single
 * selected flag moves from the old row to the tapped one, with payload-only item updates, and the
 * tapped language is reported to onLanguageSelected.
 */
package app.cast

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.LanguageAdapter
import app.ui.adapter.LanguageViewHolder

/**
 * Click on a row of the language list: selects the row and reports the language (action 3 of
 * MultiActionClickListener).
 */
class LanguageItemClickListener(
    val holder: LanguageViewHolder,
    val listener: LanguageAdapter
) : View.OnClickListener {

    override fun onClick(v: View) {

        val position = holder.bindingAdapterPosition

        if (position == RecyclerView.NO_POSITION) return

        if (listener.getItemViewType(position) == listener.VIEW_TYPE_HEADER) return

        val oldItem = listener.selectedPosition

        val onSelected = listener.onLanguageSelected
        val langList = listener.languages

        // Tapping the row that is already selected changes nothing and only reports that language
        // again.
        if (oldItem == position) {

            val selected = langList[position]
            onSelected(selected)

        } else {

            listener.selectedPosition = position

            val payload = listener.PAYLOAD_SELECTION

            // -1 means no row was selected yet. For example, a first tap on row 2 only sets and
            // redraws row 2.
            if (oldItem != -1) {
                langList[oldItem].selected = false
                listener.notifyItemChanged(oldItem, payload)
            }

            langList[position].selected = true

            listener.notifyItemChanged(position, payload)

            val selected = langList[position]
            onSelected(selected)
        }
    }
}
