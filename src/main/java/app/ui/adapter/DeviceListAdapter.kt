package app.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import model.ConnectableDeviceInfo

/**
 * Collection runs on the main dispatcher, so devices and notifyDataSetChanged are updated on the
 * UI thread.
 */
class DeviceListAdapter(val connectDeviceListFlow: StateFlow<List<ConnectableDeviceInfo>>) : RecyclerView.Adapter<DeviceViewHolder>() {

    var devices: List<ConnectableDeviceInfo> = emptyList()

    init {
        CoroutineScope(Dispatchers.Main).launch {
            connectDeviceListFlow.collect(DeviceListUpdater(this@DeviceListAdapter))
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        val inflater = android.view.LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_device, parent, false)
        return DeviceViewHolder(view)
    }

    /**
     * Stays 0 until the collector applies the first emitted list.
     */
    override fun getItemCount(): Int = devices.size

    /**
     * Reads rows from connectDeviceListFlow.value while the count comes from devices. The two
     * match once the latest emission has been applied.
     */
    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        holder.titleView.text = connectDeviceListFlow.value[position].title
        holder.subtitleView.text = connectDeviceListFlow.value[position].subtitle
    }
}
