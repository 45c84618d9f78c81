/*
 * On each configuration change, stores the default display's current rotation and the time of the
 * change in the shared session's display state, creating the session singletons if none exist.
 * Low-memory events are received but ignored.
 */
package app.monitor

import analytics2.SessionComponent
import android.content.ComponentCallbacks
import android.content.res.Configuration
import android.view.WindowManager
import com.uxcam.UXCamContentProvider
import device.DeviceInfoProvider
import app.ads.di.AdsServiceLocator

class ConfigChangeListener(val provider: UXCamContentProvider) : ComponentCallbacks {
    override fun onConfigurationChanged(newConfig: Configuration) {
        // The string "window" is the window service name. The !! throws if the content provider
        // has no context yet.
        val rotation = (provider.context!!.getSystemService("window") as WindowManager).defaultDisplay.rotation
        val s = SessionComponent.instance ?: SessionComponent(
            AdsServiceLocator.instance ?: AdsServiceLocator().also { AdsServiceLocator.instance = it },
            DeviceInfoProvider.instance ?: DeviceInfoProvider().also { DeviceInfoProvider.instance = it }
        ).also { SessionComponent.instance = it }
        val displayState = s.getDisplayState()
        val currentTimeMillis = System.currentTimeMillis()

        displayState.rotation = rotation
        displayState.rotationTimestamp = currentTimeMillis
    }

    override fun onLowMemory() {
    }
}
