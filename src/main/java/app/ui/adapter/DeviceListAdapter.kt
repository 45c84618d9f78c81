/*
 * Shows the latest device list from a StateFlow in a RecyclerView. A coroutine on the main
 * dispatcher starts collecting the flow at construction. It starts again when the adapter is
 * attached to a RecyclerView or the list returns to the window, and stops when the adapter leaves
 * the RecyclerView. Rows are bound from devices. UiUpdateCollector's case 0 shows how a new list
 * is applied: assign devices, then call notifyDataSetChanged.
 */
package app.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import model.ConnectableDeviceInfo

class DeviceListAdapter(val connectDeviceListFlow: StateFlow<List<ConnectableDeviceInfo>>) : RecyclerView.Adapter<DeviceViewHolder>() {

    /**
     * Starts empty, so no rows appear until a list is assigned.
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
        // Keeps a single live collector. Attach callbacks can fire more than once, and without
        // this check each one would start another collection.
        if (collectJob?.isActive == true) return
        // Each call makes a new scope, so the job is the only handle for stopping this coroutine.
        collectJob = CoroutineScope(Dispatchers.Main).launch {
            connectDeviceListFlow.collect(DeviceListUpdater(this@DeviceListAdapter))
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
        // The window listener was removed just above, so after this only a new
        // onAttachedToRecyclerView restarts collection.
        collectJob?.cancel()
        collectJob = null
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        val inflater = android.view.LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_device, parent, false)
        return DeviceViewHolder(view)
    }

    override fun getItemCount(): Int = devices.size

    /**
     * Reads rows from devices, the same list the count comes from.
     */
    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        holder.titleView.text = devices[position].title
        holder.subtitleView.text = devices[position].subtitle
    }
}
