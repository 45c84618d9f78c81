/*
 * Result callback bound to one ValtaRa that hands the incoming result, cast to a_2, to a handler
 * chosen by the selector: 0 goes to onWifiSettingsResult and any other value to
 * onStartMediaProjectionResult.
 */
package app.valtara.ads;

import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.screen_mirroing.ValtaRa;

import h.a_2;
import h.b_2;

public final class MirrorResultListener implements b_2 {
    public final int selector;
    public final ValtaRa mirror;

    public MirrorResultListener(ValtaRa mirror, int selector) {
        this.selector = selector;
        this.mirror = mirror;
    }

    @Override
    public final void e(Object obj) {
        switch (selector) {
            case 0:
                ValtaRa.onWifiSettingsResult(mirror, (a_2) obj);
                return;
            default:
                ValtaRa.onStartMediaProjectionResult(mirror, (a_2) obj);
                return;
        }
    }
}
