/*
 * Reacts to each cast-state value for the controller screen. True hooks the fragment up to the
 * activity's media control, the volume observer and the control buttons. False starts a new cast
 * of uuid. After either branch, the seek cards and the subtitle card are enabled or disabled
 * according to the current device's capabilities.
 */
package app.cast.controller

import android.util.Log
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.controller.ControllerVideoFragment
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.DiscoveryUtils
import kotlinx.coroutines.flow.FlowCollector

/**
 * The controller's cast-state collector (the controller role, kind 2, of the merged
 * app.cast.ActionCollector): true wires observers and controls, false starts a new cast of path.
 */
class CastStateCollector(
    private val controllervideofragment: ControllerVideoFragment,
    private val uuid: String
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        val it = value
        // When the fragment's context is not a MainActivity, startObserving receives null as the
        // media control.
        if (it) {
            Log.d("CastDebug", "onViewCreated: should start observer ${(controllervideofragment.context as? MainActivity)?.mediaControl}")
            controllervideofragment.startObserving((controllervideofragment.context as? MainActivity)?.mediaControl)
            controllervideofragment.startVolumeObserving()
            controllervideofragment.wireControls()
            controllervideofragment.wireVolumeButtons()
        } else {
            Log.d("CastDebug", "onViewCreated: should not start observer")
            // A null device, or any service other than "Chromecast", takes castToDevice. A context
            // that is not a MainActivity casts nothing.
            val isChromecast = DiscoveryUtils.connectableDevice?.serviceId == "Chromecast"
            if (isChromecast) {
                (controllervideofragment.context as? MainActivity)?.castToChromecast(uuid)
            } else {
                (controllervideofragment.context as? MainActivity)?.castToDevice(uuid)
            }
        }
        // Both seek cards follow the single MediaControl.Seek capability, so they are always
        // enabled or disabled together. This runs on every emitted value.
        if (DiscoveryUtils.connectableDevice!!.hasCapability("MediaControl.Seek")) {
            controllervideofragment.shouldCardEnable(true, controllervideofragment.binding.seekUpIv)
            controllervideofragment.shouldCardEnable(true, controllervideofragment.binding.seekDownIv)
        } else {
            controllervideofragment.shouldCardEnable(false, controllervideofragment.binding.seekUpIv)
            controllervideofragment.shouldCardEnable(false, controllervideofragment.binding.seekDownIv)
        }
        // Either subtitle format is enough. For example, a device with SRT but no WebVTT still
        // gets the subtitle card enabled.
        if (DiscoveryUtils.connectableDevice!!.hasCapability("MediaPlayer.Subtitle.WebVTT")
            || DiscoveryUtils.connectableDevice!!.hasCapability("MediaPlayer.Subtitle.SRT")
        ) {
            controllervideofragment.shouldCardEnable(true, controllervideofragment.binding.cdSubtitles)
        } else {
            controllervideofragment.shouldCardEnable(false, controllervideofragment.binding.cdSubtitles)
        }
    }
}
