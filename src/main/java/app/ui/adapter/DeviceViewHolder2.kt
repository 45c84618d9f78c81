/*
 * Holds the name text, device-type icon and connect button of one device row, found once by id
 * when the row is inflated so that each bind reuses them.
 */
package app.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.zenrevo.miracast.webvideo.casttotv.screencast.R

class DeviceViewHolder2(view: View) : RecyclerView.ViewHolder(view) {
    val nameView: TextView = view.findViewById(R.id.deviceName)
    val iconView: ImageView = view.findViewById(R.id.deviceTypeIcon)
    val connectButton: MaterialButton = view.findViewById(R.id.connectButton)

}
