package app.cast.controller;

import android.content.Context;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.TimeBar;
import com.connectsdk.service.capability.MediaControl;
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity;
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.controller.ControllerVideoFragment;

/**
 * Pairs a kind value with the fragment. The scrub callbacks receive the DefaultTimeBar, and the
 * stop callback also receives a position. While the thumb is dragged the fragment's userScrubbing
 * holds off the polled positions and the position text follows the thumb; kind 0 (added once the
 * media control exists, initTimeBar) seeks the TV to where the thumb is let go.
 */
public final class TimeBarScrubHandler implements TimeBar.OnScrubListener {
    public final int kind;
    public final ControllerVideoFragment fragment;

    public TimeBarScrubHandler(ControllerVideoFragment controllerVideoFragment, int kind) {
        this.kind = kind;
        this.fragment = controllerVideoFragment;
    }

    @Override
    public void onScrubStart(TimeBar timeBar, long position) {
        onScrubStart((DefaultTimeBar) timeBar);
    }

    @Override
    public void onScrubMove(TimeBar timeBar, long position) {
        onScrubMove((DefaultTimeBar) timeBar);
        this.fragment.getBinding().positionText.setText(this.fragment.clock(position));
    }

    @Override
    public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
        if (!canceled) onScrubStop((DefaultTimeBar) timeBar, position);
        this.fragment.userScrubbing = false;
    }

    private final void onScrubStart(DefaultTimeBar timeBar) {
        this.fragment.userScrubbing = true;
    }

    private final void onScrubMove(DefaultTimeBar timeBar) {
    }

    private final void onScrubStop(DefaultTimeBar timeBar, long position) {
        if (this.kind != 0) return;
        Context context = this.fragment.getContext();
        MediaControl mediaControl = context instanceof MainActivity ? ((MainActivity) context).getMediaControl() : null;
        if (mediaControl != null) {
            mediaControl.seek(position, null);
        }
    }
}
