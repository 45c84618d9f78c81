package app.cast

import android.view.View
import android.widget.AdapterView
import com.connectsdk.device.ConnectableDevice
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.DiscoveryUtils

/**
 * Item click of the ConnectSDK device picker: the tapped device becomes the app's device, gets the
 * app's device listener and starts connecting (as the connect dialog does).
 */
class DeviceListItemClickListener : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        val device = parent.getItemAtPosition(position) as ConnectableDevice
        DiscoveryUtils.connectableDevice = device
        device.addListener(DiscoveryUtils.connectableDeviceListener)
        device.connect()
    }
}
