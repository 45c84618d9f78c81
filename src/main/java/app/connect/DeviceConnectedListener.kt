package app.connect

/**
 * Told by DiscoveryUtils when the picked device reports ready, after it has become the current
 * device.
 */
interface DeviceConnectedListener {
    fun onDeviceConnected()
}
