/*
 * Clears a dialog reference on MainActivity once that dialog is dismissed: kind 0 clears
 * adLoadingDialog and any other kind clears noticeDialog.
 */
package app.cast;

import android.content.DialogInterface;

import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity;

public final class DismissClickListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final MainActivity activity;

    public DismissClickListener(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Only the activity field is reset; the dismissed dialog passed in is not used.
        switch (this.kind) {
            case 0:
                this.activity.adLoadingDialog = null;
                return;
            default:
                this.activity.noticeDialog = null;
                return;
        }
    }
}
