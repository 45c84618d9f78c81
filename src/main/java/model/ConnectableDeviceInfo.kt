package model

import com.connectsdk.device.ConnectableDevice

/**
 * One row of the device picker: the icon for the device's service, the label shown, the model
 * name under it, the discovered device itself and its id. [selected] marks the row of the
 * connected device.
 */
class ConnectableDeviceInfo(
    val iconRes: Int,
    val title: String,
    val subtitle: String?,
    val device: ConnectableDevice,
    val id: String?,
    var selected: Boolean = false
) {
    /** The label shown for the row, the same text as [title]. */
    val name: String
        get() = title
}
