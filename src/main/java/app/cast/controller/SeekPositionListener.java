/*
 * Turns one position callback into the result of a suspended coroutine.
 */
package app.cast.controller;

import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.command.ServiceCommandError;

import kotlinx.coroutines.CancellableContinuation;

public final class SeekPositionListener implements MediaControl.PositionListener {
    public final CancellableContinuation<Long> sink;

    public SeekPositionListener(CancellableContinuation<Long> sink) {
        this.sink = sink;
    }

    @Override
    public void onSuccess(Long obj) {
        this.sink.resumeWith(Long.valueOf(((Number) obj).longValue()));
    }

    @Override
    public void onError(ServiceCommandError serviceCommandError) {
        // An error resumes with 0, so the caller cannot tell a failure from a position at the very
        // start.
        this.sink.resumeWith(Long.valueOf(0L));
    }
}
