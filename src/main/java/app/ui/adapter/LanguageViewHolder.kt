/*
 * Keeps the title, subtitle, flag and clickable container of one language row, and its
 * LanguageAdapter, which the adapter passes as the listener for the row's clicks.
 */
package app.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.miracast.webvideo.casttotv.screencast.R

class LanguageViewHolder(
    val adapter: LanguageAdapter,
    view: View
    ) : RecyclerView.ViewHolder(view)  {
    val titleView: TextView = view.findViewById(R.id.tvTitle)
    val subtitleView: TextView = view.findViewById(R.id.tvSubTitle)
    val flagView: ImageView = view.findViewById(R.id.flag)
    val itemLayout: ConstraintLayout = view.findViewById(R.id.item)
}
