/*
 * One OnDismissListener type serves two dismiss handlers, and the selector picks which static
 * method receives the stored target along with the dialog. Selector 0 routes to
 * ValtaRa.onDevicesDialogDismiss with the target cast to a_2; any other value passes the target,
 * cast to f_2, to f_2.b.
 */
package app.valtara.ads;

import android.content.DialogInterface;

import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.screen_mirroing.ValtaRa;

import V9.a_2;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final Object target;
    public final int selector;

    public DialogDismissListener(Object obj, int i) {
        this.selector = i;
        this.target = obj;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (selector) {
            case 0:
                ValtaRa.onDevicesDialogDismiss((a_2) target, dialog);
                return;
            default:
                com.vungle.ads.internal.presenter.f_2.b((com.vungle.ads.internal.presenter.f_2) target, dialog);
                return;
        }
    }
}
