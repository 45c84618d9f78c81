/*
 * Sends long clicks to one of two fragment handlers, chosen by kind, and passes along the shared
 * LongPressRepeater so the handler can start repeated actions on it.
 */
package app.cast.controller;

import android.view.View;

import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.controller.ControllerVideoFragment;

public final class ControllerLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final LongPressRepeater repeater;
    public final ControllerVideoFragment fragment;

    public ControllerLongClickListener(LongPressRepeater longPressRepeater, ControllerVideoFragment controllerVideoFragment, int kind) {
        this.kind = kind;
        this.repeater = longPressRepeater;
        this.fragment = controllerVideoFragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Kind 0 picks onRepeatLongClick0 and any other value picks onRepeatLongClick1. The
        // boolean returned tells Android whether the long click was consumed.
        switch (this.kind) {
            case 0:
                return ControllerVideoFragment.onRepeatLongClick0(this.repeater, this.fragment, view);
            default:
                return ControllerVideoFragment.onRepeatLongClick1(this.repeater, this.fragment, view);
        }
    }
}
