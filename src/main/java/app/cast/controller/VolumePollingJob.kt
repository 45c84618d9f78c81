/*
 * Once a second, asks the volume control for the current volume and passes each reply to a new
 * VolumeUiListenerC for the fragment, stopping once the scope is no longer active.
 */
package app.cast.controller

import com.connectsdk.service.capability.VolumeControl
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.controller.ControllerVideoFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Polls the device volume every second while [scope] is active.
 */
suspend fun volumePollingJob(
    scope: CoroutineScope,
    volumeControl: VolumeControl,
    fragment: ControllerVideoFragment
) {
    while (scope.isActive) {
        volumeControl.getVolume(VolumeUiListenerC(fragment))
        delay(1000L)
    }
}
