/*
 * Runnable that dismisses MainActivity's progressDialog, if there is one, and then clears the
 * field.
 */
package app.cast;

import android.app.Dialog;

import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity;

public final class DismissDialogCoroutine implements Runnable {
    public final MainActivity activity;

    public DismissDialogCoroutine(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        Dialog dialog = mainActivity.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        // The field is set to null even when it was already null, so after run the activity holds
        // no progress dialog.
        mainActivity.progressDialog = null;
    }
}
