/*
 * Passes a play state reported by the device to the fragment's play/pause icon update.
 */
package app.cast.controller;

import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.command.ServiceCommandError;
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.controller.ControllerVideoFragment;

public final class PlayPauseIconListener implements MediaControl.PlayStateListener {
    public final ControllerVideoFragment fragment;

    public PlayPauseIconListener(ControllerVideoFragment controllerVideoFragment) {
        this.fragment = controllerVideoFragment;
    }

    @Override
    public void onError(ServiceCommandError serviceCommandError) {
    }

    @Override
    public void onSuccess(MediaControl.PlayStateStatus playStateStatus) {
        // Only the icon is refreshed here. Unlike PlayStateSyncListener, this listener never calls
        // updateUiFrom.
        this.fragment.updatePlayPauseIcon(playStateStatus);
    }
}
