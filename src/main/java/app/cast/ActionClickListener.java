/*
 * Click handler that runs a stored action and then dismisses the confirmDialog held by
 * MainActivity, if one is set.
 */
package app.cast;

import android.app.Dialog;
import android.view.View;

import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity;

import kotlin.jvm.functions.Function0;

public final class ActionClickListener implements View.OnClickListener {
    public final Function0<?> action;
    public final MainActivity activity;
    public final int kind;

    public ActionClickListener(Function0<?> function0, MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.action = function0;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        Function0<?> function0 = this.action;
        // Kind 0 and every other value take the same path: the action is invoked first and the
        // dialog dismissed after, so the action runs while confirmDialog is still showing. A null
        // confirmDialog only skips the dismiss, and the action still runs.
        switch (this.kind) {
            case 0: {
                boolean isPremium = MainActivity.isPremium;
                function0.invoke();
                Dialog dialog = mainActivity.confirmDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    return;
                }
                return;
            }
            default: {
                boolean isPremium = MainActivity.isPremium;
                function0.invoke();
                Dialog confirmDialog = mainActivity.confirmDialog;
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                    return;
                }
                return;
            }
        }
    }
}
