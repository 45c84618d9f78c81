/*
 * Broadcast receiver whose behavior is fixed by the kind passed at construction. Kind 0 handles a
 * hotspot state broadcast. Every other kind logs the received action and walks the listeners of
 * the CoreRegistry event manager.
 */
package app.mirror

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.core.CoreRegistry
import app.logging.Logger

class SystemStateReceiver(
    val kind: Int,
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (kind) {
            0 -> {
                // The hotspot state is read but not acted on.
                intent.getIntExtra("wifi_state", -66)
                "android.net.wifi.WIFI_AP_STATE_CHANGED" == intent.action
            }

            else -> {
                Logger.debug("TimeChangeListener", "onReceive Intent : " + intent.action, null)
                val eventManager = CoreRegistry.getInstance().eventManager
                val listeners = eventManager.listeners as Set<*>
                // Iteration holds the set's own monitor, so code that adds or removes listeners
                // while synchronizing on the same set cannot change it mid-loop.
                synchronized(listeners) {
                    for (listener in listeners) {
                        // A non-null entry fails the listener cast; a null entry fails the call and is logged.
                        if (listener != null) {
                            throw ClassCastException()
                        }
                        try {
                            throw NullPointerException()
                        } catch (e: Exception) {
                            Logger.error("EventManager", "Exception when calling listener :" + listener, null)
                        }
                    }
                }
            }
        }
    }
}
