/*
 * Waits half a second, then passes whether the discovered device is connected to the callback
 * before asking MainActivity to refresh its connection state.
 */
package app.cast

import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.DiscoveryUtils
import kotlinx.coroutines.delay

class ConnectionCheckTask(
    private val callback: (Boolean) -> Unit,
    private val mainActivity: MainActivity
) {
    suspend fun run() {
        delay(500L)
        val isConnected = DiscoveryUtils.connectableDevice.isConnected
        callback.invoke(isConnected)
        mainActivity.refreshConnectionState()
    }
}
