/*
 * Forwards volume levels reported by the device to updateVolumeUi, just as VolumeUiListener does.
 */
package app.cast.controller;

import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.command.ServiceCommandError;
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.controller.ControllerVideoFragment;

public final class VolumeUiListenerC implements VolumeControl.VolumeListener {
    public final ControllerVideoFragment fragment;

    public VolumeUiListenerC(ControllerVideoFragment controllerVideoFragment) {
        this.fragment = controllerVideoFragment;
    }

    @Override
    public void onError(ServiceCommandError serviceCommandError) {
    }

    @Override
    public void onSuccess(Float f) {
        // The reported Float goes straight to the fragment without any check.
        this.fragment.updateVolumeUi(f);
    }
}
