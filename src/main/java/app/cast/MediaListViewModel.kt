package app.cast

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import model.ConnectableDeviceInfo

class MediaListViewModel(application: Application) : AndroidViewModel(application) {

    val mediaItems = MutableStateFlow(ArrayList<ConnectableDeviceInfo>())

    /**
     * items is the same MutableStateFlow as mediaItems, not a read-only view.
     */
    val items = mediaItems

    /** The list discovery keeps filling after updateDevices hands it over. */
    private var discovered = ArrayList<ConnectableDeviceInfo>()

    /** Publishes the discovered devices (the list keeps filling as discovery goes on). */
    fun updateDevices(devices: ArrayList<ConnectableDeviceInfo>) {
        discovered = devices
        mediaItems.value = ArrayList(devices)
    }

    /** Publishes what discovery has added to the list since updateDevices. */
    fun refreshDevices() {
        mediaItems.value = ArrayList(discovered)
    }

    /** Same job as updateDevices, under the name the dashboard calls. */
    fun itemsCoroutine(devices: ArrayList<ConnectableDeviceInfo>) = updateDevices(devices)
}
