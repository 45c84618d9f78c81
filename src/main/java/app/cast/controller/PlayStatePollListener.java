/*
 * Takes a polled play state from the device, logs it and passes it to the fragment's updateUiFrom.
 */
package app.cast.controller;

import android.util.Log;

import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.command.ServiceCommandError;
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.controller.ControllerVideoFragment;

public final class PlayStatePollListener implements MediaControl.PlayStateListener {
    public final ControllerVideoFragment fragment;

    public PlayStatePollListener(ControllerVideoFragment controllerVideoFragment) {
        this.fragment = controllerVideoFragment;
    }

    @Override
    public void onError(ServiceCommandError serviceCommandError) {
        // Errors are only logged, so the UI keeps its last state until the next successful report.
        Log.d("CastDebug", "getPlayState error: " + (serviceCommandError != null ? serviceCommandError.getMessage() : null));
    }

    @Override
    public void onSuccess(MediaControl.PlayStateStatus playStateStatus) {
        Log.d("CastDebug", "polled playState: " + playStateStatus);
        // Has the same effect as PlayStateUiListener; only the log text differs.
        this.fragment.updateUiFrom(playStateStatus);
    }
}
