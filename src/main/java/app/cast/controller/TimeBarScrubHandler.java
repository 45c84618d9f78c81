package app.cast.controller;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.controller.ControllerVideoFragment;

/**
 * Pairs a kind value with the fragment. The scrub callbacks receive the DefaultTimeBar, and the
 * stop callback also receives a position.
 */
public final class TimeBarScrubHandler {
    public final int kind;
    public final ControllerVideoFragment fragment;

    public TimeBarScrubHandler(ControllerVideoFragment controllerVideoFragment, int i) {
        this.kind = i;
        this.fragment = controllerVideoFragment;
    }

    private final void onScrubStart(DefaultTimeBar timeBar) {
    }

    private final void onScrubMove(DefaultTimeBar timeBar) {
    }

    private final void onScrubStop(DefaultTimeBar timeBar, long position) {
    }
}
