/*
 * Handles the device's reply to a pause command. Both outcomes end in a fragment method, and that
 * method falls back to emulating the pause.
 */
package app.cast.controller;

import android.util.Log;

import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.controller.ControllerVideoFragment;

public final class PauseResponseListener implements ResponseListener {
    public final ControllerVideoFragment fragment;

    public PauseResponseListener(ControllerVideoFragment controllerVideoFragment) {
        this.fragment = controllerVideoFragment;
    }

    @Override
    public void onError(ServiceCommandError serviceCommandError) {
        Log.w("CastDebug", "pause() error: " + (serviceCommandError != null ? serviceCommandError.getMessage() : null) + " → emulate");
        // A failed pause goes straight to emulation, without checking the device state again.
        this.fragment.emulatePause();
    }

    @Override
    public void onSuccess(Object obj) {
        Log.w("CastDebug", "pause() → emulate");
        // Success does not count as paused here. confirmPausedOrEmulate still gets to check the
        // state and emulate if needed.
        this.fragment.confirmPausedOrEmulate();
    }
}
