/*
 * Handles play-state reports that the log tags as subscribePlayState, passing each one to the
 * fragment's updateUiFrom.
 */
package app.cast.controller;

import android.util.Log;

import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.command.ServiceCommandError;
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.controller.ControllerVideoFragment;

public final class PlayStateUiListener implements MediaControl.PlayStateListener {
    public final ControllerVideoFragment fragment;

    public PlayStateUiListener(ControllerVideoFragment controllerVideoFragment) {
        this.fragment = controllerVideoFragment;
    }

    @Override
    public void onError(ServiceCommandError serviceCommandError) {
        // Errors are only logged; if the error object is null, the message printed is null.
        Log.d("CastDebug", "subscribePlayState error: " + (serviceCommandError != null ? serviceCommandError.getMessage() : null));
    }

    @Override
    public void onSuccess(MediaControl.PlayStateStatus playStateStatus) {
        Log.d("CastDebug", "subscribePlayState: " + playStateStatus);
        // Unlike PlayStateSyncListener, this listener does not refresh the play/pause icon.
        this.fragment.updateUiFrom(playStateStatus);
    }
}
