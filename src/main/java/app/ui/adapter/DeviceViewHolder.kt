/*
 * Holds one device row and looks up its icon, title and subtitle views once, when the holder is
 * created, so binding only has to set text.
 */
package app.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.miracast.webvideo.casttotv.screencast.R

class DeviceViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
    val icon: ImageView = view.findViewById(R.id.device_icon)
    val titleView: TextView = view.findViewById(R.id.title)
    val subtitleView: TextView = view.findViewById(R.id.subtitle)

}
