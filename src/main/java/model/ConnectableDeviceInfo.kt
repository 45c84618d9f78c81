package model

import com.connectsdk.device.ConnectableDevice

/** A TV found by discovery, as listed in the devices dialog. */
class ConnectableDeviceInfo(
    val iconRes: Int,
    val title: String,
    val subtitle: String?,
    val device: ConnectableDevice,
    val id: String?,
    var selected: Boolean = false
)
