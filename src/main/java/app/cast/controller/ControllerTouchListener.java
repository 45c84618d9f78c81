/*
 * Sends raw touch events to one of two fragment handlers, chosen by kind, giving them the
 * LongPressRepeater rather than the fragment.
 */
package app.cast.controller;

import android.view.MotionEvent;
import android.view.View;

import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.controller.ControllerVideoFragment;

public final class ControllerTouchListener implements View.OnTouchListener {
    public final int kind;
    public final LongPressRepeater repeater;

    public ControllerTouchListener(LongPressRepeater longPressRepeater, int kind) {
        this.kind = kind;
        this.repeater = longPressRepeater;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Kind 0 picks onRepeatTouch0 and any other value picks onRepeatTouch1. Returning true
        // from onTouch consumes the event.
        switch (this.kind) {
            case 0:
                return ControllerVideoFragment.onRepeatTouch0(this.repeater, view, motionEvent);
            default:
                return ControllerVideoFragment.onRepeatTouch1(this.repeater, view, motionEvent);
        }
    }
}
