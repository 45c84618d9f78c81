/*
 * Sends clicks from many controller views through one listener class. The kind, set when the
 * listener is created, picks which static onControlClick method receives the fragment and the
 * clicked view. Each instance serves one kind for its whole life, so one fragment can hand out
 * several listeners that differ only in kind.
 */
package app.cast.controller;

import android.view.View;

import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.controller.ControllerVideoFragment;

public final class ControllerClickListener implements View.OnClickListener {
    public final int kind;
    public final ControllerVideoFragment fragment;

    public ControllerClickListener(ControllerVideoFragment controllerVideoFragment, int i) {
        this.kind = i;
        this.fragment = controllerVideoFragment;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 through 10 go to the handler with the same number; the value is not checked
        // first.
        switch (this.kind) {
            case 0:
                ControllerVideoFragment.onControlClick0(this.fragment, view);
                return;
            case 1:
                ControllerVideoFragment.onControlClick1(this.fragment, view);
                return;
            case 2:
                ControllerVideoFragment.onControlClick2(this.fragment, view);
                return;
            case 3:
                ControllerVideoFragment.onControlClick3(this.fragment, view);
                return;
            case 4:
                ControllerVideoFragment.onControlClick4(this.fragment, view);
                return;
            case 5:
                ControllerVideoFragment.onControlClick5(this.fragment, view);
                return;
            case 6:
                ControllerVideoFragment.onControlClick6(this.fragment, view);
                return;
            case 7:
                ControllerVideoFragment.onControlClick7(this.fragment, view);
                return;
            case 8:
                ControllerVideoFragment.onControlClick8(this.fragment, view);
                return;
            case 9:
                ControllerVideoFragment.onControlClick9(this.fragment, view);
                return;
            case 10:
                ControllerVideoFragment.onControlClick10(this.fragment, view);
                return;
            // Every other kind goes to onControlClick11: 11 itself, any larger value and any
            // negative value. An unexpected kind therefore runs this handler instead of failing.
            default:
                ControllerVideoFragment.onControlClick11(this.fragment, view);
                return;
        }
    }
}
