/*
 * Hands a click to one of eight static ValtaRa handlers, passing the bound ValtaRa and the clicked
 * view. Selectors 0 to 6 pick item-container, feedback no, feedback yes, cancel, connect, back and
 * help in that order.
 */
package app.valtara.ads;

import android.view.View;

import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.screen_mirroing.ValtaRa;

/**
 * One click listener class serves every ValtaRa button, so each view only needs a selector.
 * Values 0 to 6 map to specific handlers.
 */
public final class MirrorClickListener implements View.OnClickListener {
    /**
     * Fixed at construction, so one listener instance always dispatches to the same handler.
     */
    public final int selector;
    public final ValtaRa mirror;

    public MirrorClickListener(ValtaRa mirror, int selector) {
        this.selector = selector;
        this.mirror = mirror;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0:
                ValtaRa.onItemContainerClick(mirror, view);
                return;
            case 1:
                ValtaRa.onFeedbackNoClick(mirror, view);
                return;
            case 2:
                ValtaRa.onFeedbackYesClick(mirror, view);
                return;
            case 3:
                ValtaRa.onCancelClick(mirror, view);
                return;
            case 4:
                ValtaRa.onConnectClick(mirror, view);
                return;
            case 5:
                ValtaRa.onBackClick(mirror, view);
                return;
            case 6:
                ValtaRa.onHelpClick(mirror, view);
                return;
            default:
                // Catches every selector outside 0 to 6, so any unexpected value runs the premium
                // handler without raising an error.
                ValtaRa.onPremiumClick(mirror, view);
        }
    }
}
