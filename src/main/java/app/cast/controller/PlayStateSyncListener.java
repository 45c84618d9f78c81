/*
 * Lets a coroutine wait for a single play-state answer. The callback refreshes the fragment's UI
 * and icon, then completes resultSink with whether the device reports Paused.
 */
package app.cast.controller;

import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.command.ServiceCommandError;
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.controller.ControllerVideoFragment;

import kotlinx.coroutines.CompletableDeferred;

public final class PlayStateSyncListener implements MediaControl.PlayStateListener {
    public final ControllerVideoFragment fragment;
    public final CompletableDeferred<Boolean> resultSink;

    public PlayStateSyncListener(ControllerVideoFragment controllerVideoFragment, CompletableDeferred<Boolean> resultSink2) {
        this.fragment = controllerVideoFragment;
        this.resultSink = resultSink2;
    }

    @Override
    public void onError(ServiceCommandError serviceCommandError) {
        // An error completes with false and leaves the UI untouched. The waiter therefore cannot
        // tell an error from a state other than Paused.
        resultSink.complete(Boolean.FALSE);
    }

    @Override
    public void onSuccess(MediaControl.PlayStateStatus playStateStatus) {
        this.fragment.updateUiFrom(playStateStatus);
        this.fragment.updatePlayPauseIcon(playStateStatus);
        CompletableDeferred<Boolean> sink = this.resultSink;
        boolean paused;
        // Only Paused gives true. Buffering, Playing, Idle, Finished and any other state give
        // false.
        if (playStateStatus == MediaControl.PlayStateStatus.Paused) {
            paused = true;
        } else {
            paused = false;
        }
        // complete has no effect if the deferred has already been completed, so only the first
        // answer counts.
        sink.complete(Boolean.valueOf(paused));
    }
}
