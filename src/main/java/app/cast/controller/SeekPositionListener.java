package app.cast.controller;

import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.command.ServiceCommandError;

public final class SeekPositionListener implements MediaControl.PositionListener {
    public final ha.h_2 sink;

    public SeekPositionListener(ha.h_2 sink) {
        this.sink = sink;
    }

    @Override
    public void onSuccess(Long obj) {
        this.sink.B(null, Long.valueOf(((Number) obj).longValue()));
    }

    /**
     * An error gives 0, the same value as a real position at the start of the media.
     */
    @Override
    public void onError(ServiceCommandError serviceCommandError) {
        this.sink.B(null, Long.valueOf(0L));
    }
}
