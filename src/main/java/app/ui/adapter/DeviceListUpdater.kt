package app.ui.adapter

import kotlinx.coroutines.flow.FlowCollector
import model.ConnectableDeviceInfo

/** Hands each device list to the devices dialog's adapter and redraws it (UiUpdateCollector kind 0). */
class DeviceListUpdater(private val adapter: DeviceListAdapter) : FlowCollector<List<ConnectableDeviceInfo>> {
    override suspend fun emit(value: List<ConnectableDeviceInfo>) {
        // Replaces the whole list and redraws every row, with no per-item diff.
        adapter.devices = value
        adapter.notifyDataSetChanged()
    }
}
