/*
 * Collection of the device flow starts at construction and again whenever the list attaches to a
 * RecyclerView or to the window; leaving the window cancels it, and leaving the RecyclerView also
 * removes the window listener and clears the job.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.DeviceViewHolder2
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import model.ConnectableDeviceInfo

/**
 * Rows of the device picker, one per discovered device. The rows follow [devicesFlow]: every
 * emitted list replaces the shown one. A tap on the row or on its connect button hands the
 * row's device to [onDeviceSelected].
 */
class DevicesAdapter(
    private val devicesFlow: StateFlow<List<ConnectableDeviceInfo>>,
    private val onDeviceSelected: (ConnectableDeviceInfo) -> Unit
) : RecyclerView.Adapter<DeviceViewHolder2>() {

    /**
     * Seeded from the flow's current value so rows exist before the first collected emission.
     */
    var devices: List<ConnectableDeviceInfo> = devicesFlow.value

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
        // Init, RecyclerView attach and window attach all call this; the guard keeps a single
        // collector running, while a cancelled or finished job lets a new one start.
        if (collectJob?.isActive == true) return
        // Main dispatcher, so the list swap and notifyDataSetChanged run on the UI thread where
        // RecyclerView needs them.
        collectJob = CoroutineScope(Dispatchers.Main).launch {
            devicesFlow.collect { list ->
                devices = list
                // Each emission replaces the whole list, so every row is rebound.
                notifyDataSetChanged()
            }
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
        collectJob = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder2 {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.cell_rv_dialog_list, parent, false)
        return DeviceViewHolder2(view)
    }

    override fun getItemCount(): Int = devices.size

    override fun onBindViewHolder(holder: DeviceViewHolder2, position: Int) {
        val deviceInfo = devices[position]
        holder.nameView.text = deviceInfo.name
        holder.iconView.setImageResource(deviceInfo.iconRes)
        holder.connectButton.text = if (deviceInfo.device.isConnected) "Connected" else "Connect"
        // Listeners are set on every bind because holders are reused for other devices; each
        // captures the device of this position.
        holder.connectButton.setOnClickListener { onDeviceSelected(deviceInfo) }
        holder.itemView.setOnClickListener { onDeviceSelected(deviceInfo) }
    }
}
