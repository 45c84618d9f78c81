/*
 * Passes each volume level reported by the device to the fragment's updateVolumeUi.
 */
package app.cast.controller;

import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.command.ServiceCommandError;
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.controller.ControllerVideoFragment;

public final class VolumeUiListener implements VolumeControl.VolumeListener {
    public final ControllerVideoFragment fragment;

    public VolumeUiListener(ControllerVideoFragment controllerVideoFragment) {
        this.fragment = controllerVideoFragment;
    }

    @Override
    public void onError(ServiceCommandError serviceCommandError) {
    }

    @Override
    public void onSuccess(Float f) {
        // The boxed Float goes through without any range check.
        this.fragment.updateVolumeUi(f);
    }
}
