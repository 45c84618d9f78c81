package app.cast

import androidx.lifecycle.lifecycleScope
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import kotlinx.coroutines.launch
import model.ConnectableDeviceInfo

/**
 * Called with the device the user picked in the connect dialog. Kind 0: once connect() had time
 * to settle, the caller is told whether the device is connected and the activity refreshes its
 * connection state (ConnectionCheckTask).
 */
class ActionRouter(
    private val kind: Int,
    private val activity: MainActivity,
    private val callback: (Boolean) -> Unit
) : (ConnectableDeviceInfo) -> Unit {

    override fun invoke(device: ConnectableDeviceInfo) {
        when (kind) {
            0 -> activity.lifecycleScope.launch { ConnectionCheckTask(callback, activity).run() }
        }
    }
}
