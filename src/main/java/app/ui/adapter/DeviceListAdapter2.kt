/*
 * Shows connectable devices in a list that refreshes from a shared flow of device lists.
 * Collection runs on the main dispatcher: it starts at construction, on attach to a RecyclerView
 * and when that view comes back to the window, and is cancelled on detach from either.
 * DeviceListCollector passes each emitted list to DisconnectConfirmClickListener with action type
 * 1. Row taps go to ItemClickListener2, with action 0 for the connect button and 1 for the whole
 * row.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.listener.DeviceListenerCallback
import model.ConnectableDeviceInfo
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class DeviceListAdapter2(
    val deviceListFlow: SharedFlow<List<ConnectableDeviceInfo>>,
    val listener: DeviceListenerCallback<ConnectableDeviceInfo>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * getItemCount and onBindViewHolder both read this list, so the bound rows follow whatever
     * list is assigned here.
     */
    var devices: List<ConnectableDeviceInfo> = emptyList()

    private var collectJob: Job? = null

    /** Collection stops while the list is off the window, as when its dialog is dismissed. */
    private val windowListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) = startCollecting()
        override fun onViewDetachedFromWindow(v: View) { collectJob?.cancel() }
    }


    init {
        startCollecting()
    }

    private fun startCollecting() {
        // Construction, attach to a RecyclerView and return to the window all call this, so
        // without the guard each would launch a second collector of the same flow.
        if (collectJob?.isActive == true) return
        // The scope is built fresh and bound to no lifecycle, so collectJob is the only handle
        // that can stop this collection.
        collectJob = CoroutineScope(Dispatchers.Main).launch {
            DeviceListCollector(this@DeviceListAdapter2).collect()
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.addOnAttachStateChangeListener(windowListener)
        startCollecting()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        recyclerView.removeOnAttachStateChangeListener(windowListener)
        collectJob?.cancel()
    }

    override fun getItemCount() = devices.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates DeviceViewHolder2.
        val h = holder as DeviceViewHolder2
        val deviceInfo = devices[position]
        val device = deviceInfo.device
        h.nameView.text = device.friendlyName

        // The icon follows serviceId: "Roku" gives the Roku image, "Chromecast" the Chromecast
        // image, and any other value the generic device image.
        val isRoku = device.serviceId == "Roku"

        if (isRoku) h.iconView.setImageResource(R.drawable.roku)
        else if (device.serviceId == "Chromecast") h.iconView.setImageResource(R.drawable.chromecast)
        else h.iconView.setImageResource(R.drawable.deviceimage)

        // The same device gets two listeners, told apart by the last argument: 0 for the connect
        // button, 1 for a tap anywhere on the row.
        h.connectButton.setOnClickListener(ItemClickListener2(this,deviceInfo,0))
        h.itemView.setOnClickListener(ItemClickListener2(this,deviceInfo,1))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.cell_rv_dialog_list, parent, false)
        return DeviceViewHolder2(view)


    }


}
