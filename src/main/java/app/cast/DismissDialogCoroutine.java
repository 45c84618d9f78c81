package app.cast;

import android.app.Dialog;

import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity;

/**
 * Dismisses progressDialog, if any, and clears the field.
 */
public final class DismissDialogCoroutine extends N9.j_2 implements V9.e_2 {
    public final MainActivity activity;

    public DismissDialogCoroutine(MainActivity mainActivity, L9.d_2 continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final L9.d_2 create(Object obj, L9.d_2 continuation) {
        return new DismissDialogCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DismissDialogCoroutine ad_group_coroutine = (DismissDialogCoroutine) create((ha.u_2) obj, (L9.d_2) obj2);
        H9.A_2 unit = H9.A_2.a;
        ad_group_coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        M9.a_2 coroutineSingletons = M9.a_2.COROUTINE_SUSPENDED;
        Ma.d_2.U(obj);
        MainActivity mainActivity = this.activity;
        Dialog dialog = mainActivity.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        // Clearing keeps later dismiss calls from reaching this dialog again; a second run with
        // nothing shown does nothing.
        mainActivity.progressDialog = null;
        return H9.A_2.a;
    }
}
