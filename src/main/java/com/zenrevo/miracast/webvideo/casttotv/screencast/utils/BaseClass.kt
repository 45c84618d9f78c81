/*
 * Keeps the currently selected Connect SDK device, and a cached set of its control capabilities,
 * in process-wide companion state. Assigning tv is the only way the caches change: a device fills
 * each one from getCapability, and null clears them all. Only launcher, mediaPlayer and
 * volumeControl can be read from outside. Their private setters mean callers switch devices by
 * assigning tv, never by setting a capability directly.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.utils

import com.connectsdk.device.ConnectableDevice
import com.connectsdk.service.capability.ExternalInputControl
import com.connectsdk.service.capability.KeyControl
import com.connectsdk.service.capability.Launcher
import com.connectsdk.service.capability.MediaControl
import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.capability.MouseControl
import com.connectsdk.service.capability.PowerControl
import com.connectsdk.service.capability.TVControl
import com.connectsdk.service.capability.TextInputControl
import com.connectsdk.service.capability.ToastControl
import com.connectsdk.service.capability.VolumeControl
import com.connectsdk.service.capability.WebAppLauncher

class BaseClass {
    companion object{
        /**
         * The caches are a snapshot taken at assignment. If the device's services change later,
         * the caches keep the old values until tv is assigned again, even to the same device.
         */
        var tv: ConnectableDevice? = null
            set(value){
                field = value

                // Clearing every cache on null means no control from the previous device stays
                // reachable after tv is reset.
                if(field == null){
                    launcher = null
                    mediaPlayer = null
                    mediaControl = null
                    tvControl = null
                    volumeControl = null
                    toastControl = null
                    textInputControl = null
                    mouseControl = null
                    externalInputControl = null
                    powerControl = null
                    keyControl = null
                    webAppLauncher = null
                } else {

                    // field was just set to a non-null value in this branch, so the !! cannot fail
                    // here. Whatever getCapability returns is stored in a nullable field, so
                    // readers must still null-check it.
                    launcher = field!!.getCapability(Launcher::class.java)
                    mediaPlayer = field!!.getCapability(MediaPlayer::class.java)
                    mediaControl = field!!.getCapability(MediaControl::class.java)
                    tvControl = field!!.getCapability(TVControl::class.java)
                    volumeControl = field!!.getCapability(VolumeControl::class.java)
                    toastControl = field!!.getCapability(ToastControl::class.java)
                    textInputControl = field!!.getCapability(TextInputControl::class.java)
                    mouseControl = field!!.getCapability(MouseControl::class.java)
                    externalInputControl = field!!.getCapability(ExternalInputControl::class.java)
                    powerControl = field!!.getCapability(PowerControl::class.java)
                    keyControl = field!!.getCapability(KeyControl::class.java)
                    webAppLauncher = field!!.getCapability(WebAppLauncher::class.java)
                }
            }

        /**
         * Publicly readable but written only by the tv setter.
         */
        var launcher: Launcher? = null
            private set
        private var mediaControl: MediaControl? = null
        var mediaPlayer: MediaPlayer? = null
            private set
        private var tvControl: TVControl? = null
        var volumeControl: VolumeControl? = null
            private set
        private var toastControl: ToastControl? = null
        private var textInputControl: TextInputControl? = null
        private var mouseControl: MouseControl? = null
        private var externalInputControl: ExternalInputControl? = null
        private var powerControl: PowerControl? = null
        private var keyControl: KeyControl? = null
        private var webAppLauncher: WebAppLauncher? = null
    }




}
