/*
 * OnShowListener that stores three arguments and a selector and, when the dialog appears, forwards
 * them with the dialog to one static handler. Selector 0 calls ValtaRa.onDevicesDialogShow with
 * the arguments read as S_2, DevicesFoundDialogBinding and ValtaRa; any other value calls u0.c
 * with them read as u0, AlertDialog and Activity. The casts happen only in onShow, so arguments
 * stored in the wrong order fail when the dialog is shown, not when the listener is built.
 */
package app.valtara.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.applovin.impl.u0;
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.screen_mirroing.ValtaRa;

import app.binding.DevicesFoundDialogBinding;
import ka.S_2;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int selector;

    public DialogShowListener(Object obj, Object obj2, Object obj3, int i) {
        this.selector = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        switch (selector) {
            case 0:
                ValtaRa.onDevicesDialogShow((S_2) first, (DevicesFoundDialogBinding) second, (ValtaRa) third, dialog);
                return;
            default:
                u0.c((u0) first, (AlertDialog) second, (Activity) third, dialog);
                return;
        }
    }
}
