/*
 * Returns a view binding built from the stored LayoutInflater, with the selector fixing which one.
 * Selectors 0 and 1 build the device-search and devices-found bindings through ValtaRa; 2 to 4
 * build the info, confirm and loading dialog bindings through DialogUtil; 5 and 6 build the
 * rate-us and app-exit dialog bindings through Util. Nothing is inflated until invoke runs, and
 * the result is not kept here.
 */
package app.valtara.ads;

import android.view.LayoutInflater;

import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.screen_mirroing.ValtaRa;
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.DialogUtil;
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.Util;

import V9.a_2;

public final class InflaterSupplier implements a_2 {
    public final int selector;
    public final LayoutInflater inflater;

    public InflaterSupplier(LayoutInflater inflater, int selector) {
        this.selector = selector;
        this.inflater = inflater;
    }

    // Each selector lazily inflates a different view binding.
    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return ValtaRa.inflateSearchDevicesBinding(inflater);
            case 1:
                return ValtaRa.inflateDevicesFoundBinding(inflater);
            case 2:
                return DialogUtil.Companion.inflateInfoDialogBinding(inflater);
            case 3:
                return DialogUtil.Companion.inflateConfirmDialogBinding(inflater);
            case 4:
                return DialogUtil.Companion.inflateLoadingDialogBinding(inflater);
            case 5:
                return Util.Companion.inflateRateUsDialogBinding(inflater);
            case 6:
                return Util.Companion.inflateAppExitDialogBinding(inflater);
            default:
                // Reached for 7 and for any value outside 0 to 6, including negatives.
                return Util.Companion.inflateBottomSheetBinding(inflater);
        }
    }
}
