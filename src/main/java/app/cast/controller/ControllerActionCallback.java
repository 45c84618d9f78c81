/*
 * Turns fragment actions into Kotlin no-argument functions, with kind (fixed at construction)
 * choosing which action invoke runs. Kinds 0, 1 and 2 call the fragment's static callbackResult
 * methods and return their values. Every other kind clears the host activity's loading state,
 * starts the fragment's transcode step and returns Unit.
 */
package app.cast.controller;

import android.content.Context;

import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity;
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.controller.ControllerVideoFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ControllerActionCallback implements Function0 {
    public final int kind;
    public final ControllerVideoFragment fragment;

    public ControllerActionCallback(ControllerVideoFragment controllerVideoFragment, int i) {
        this.kind = i;
        this.fragment = controllerVideoFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ControllerVideoFragment.callbackResult0(this.fragment);
            case 1:
                return ControllerVideoFragment.callbackResult1(this.fragment);
            case 2:
                return ControllerVideoFragment.callbackResult2(this.fragment);
            // Any kind outside 0–2 lands here, negative values included. If the fragment's context
            // is null or is not a MainActivity, the loading flag is left as it is, but
            // transcodeLogic still runs.
            default: {
                ControllerVideoFragment controllerVideoFragment = this.fragment;
                Context context = controllerVideoFragment.getContext();
                MainActivity mainActivity = null;
                if (context instanceof MainActivity) {
                    mainActivity = (MainActivity) context;
                }
                if (mainActivity != null) {
                    mainActivity.setLoading(false);
                }
                controllerVideoFragment.transcodeLogic();
                return Unit.INSTANCE;
            }
        }
    }
}
