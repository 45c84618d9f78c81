package app.cast.controller;

import android.view.View;

import androidx.lifecycle.e0_2;

import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.controller.ControllerVideoFragment;

import ha.f0_2;
import ha.m0_2;

public final class LongPressRepeater {
    public m0_2 repeatJob;
    public final ControllerVideoFragment fragment;

    public LongPressRepeater(ControllerVideoFragment controllerVideoFragment) {
        this.fragment = controllerVideoFragment;
    }

    // Cancels the running repeat job and starts a new one in the view's lifecycle scope.
    public final void startRepeat(View view, float delta) {
        f0_2 job = this.repeatJob;
        if (job != null) {
            job.a(null);
        }
        // If no owner is found for the view, no job starts and repeatJob becomes null, so the next
        // call has nothing to cancel.
        androidx.lifecycle.A_2 owner = e0_2.e(view);
        this.repeatJob = owner != null ? ha.x_2.u(e0_2.f(owner), null, new RepeatJobBlock(this.fragment, delta, view, null), 3) : null;
    }
}
