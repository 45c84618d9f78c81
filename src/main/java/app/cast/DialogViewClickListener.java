/*
 * Routes a click on a view inside a dialog to a handler chosen by kind, passing along the dialog
 * given at construction and the clicked view. Kind 0 cancels the dialog directly. Kinds 1 to 11
 * call static handlers in fragments and utility classes. Every other value, negatives included,
 * falls to Util's location dialog dismiss handler.
 */
package app.cast;

import android.app.Dialog;
import android.view.View;

import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity;
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.open_web_view.OpenWebViewFragmentKT;
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.screen_mirroing.ValtaRa;
import com.zenrevo.miracast.webvideo.casttotv.screencast.slideimage.ImageSliderAlbumFragment;
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.DialogUtil;
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.Util;
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.extensions.ActvityExtentionKt;

public final class DialogViewClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int kind;

    public DialogViewClickListener(Dialog dialog, int i) {
        this.kind = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        switch (this.kind) {
            case 0: {
                boolean isPremium = MainActivity.isPremium;
                // cancel rather than dismiss, so a cancel listener set on the dialog runs before
                // the dialog closes.
                dialog.cancel();
                return;
            }
            case 1:
                OpenWebViewFragmentKT.onViewCreatedDismissClick(dialog, view);
                return;
            case 2:
                ValtaRa.dismissDialogOnClick(dialog, view);
                return;
            case 3:
                ImageSliderAlbumFragment.onDismissClick(dialog, view);
                return;
            case 4:
                ActvityExtentionKt.onDialogCloseClick(dialog, view);
                return;
            // Kinds 5 to 8 all go to DialogUtil's playlist dialog handlers, in the order close,
            // cancel, confirm, dismiss.
            case 5:
                DialogUtil.Companion.onPlaylistDialogClose(dialog, view);
                return;
            case 6:
                DialogUtil.Companion.onPlaylistDialogCancel(dialog, view);
                return;
            case 7:
                DialogUtil.Companion.onPlaylistDialogConfirm(dialog, view);
                return;
            case 8:
                DialogUtil.Companion.onPlaylistDialogDismiss(dialog, view);
                return;
            // Kinds 9 to 11 and the default all go to Util.Companion handlers.
            case 9:
                Util.Companion.onRateUsDialogDismiss(dialog, view);
                return;
            case 10:
                Util.Companion.onLocationDialogClick(dialog, view);
                return;
            case 11:
                Util.Companion.onAppExitCancel(dialog, view);
                return;
            // Any kind above 11 lands here, so renumbering the cases changes which handler an
            // existing kind reaches.
            default:
                Util.Companion.onLocationDialogDismiss(dialog, view);
                return;
        }
    }
}
