package app.cast;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity;

/**
 * Replaces any open MainActivity dialog with a non-cancelable "Converting" dialog and stores it as
 * progressDialog.
 */
public final class ShowConvertingDialogCoroutine extends N9.j_2 implements V9.e_2 {
    public final MainActivity activity;

    public ShowConvertingDialogCoroutine(MainActivity mainActivity, L9.d_2 continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final L9.d_2 create(Object obj, L9.d_2 continuation) {
        return new ShowConvertingDialogCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShowConvertingDialogCoroutine ad_group_coroutine_0 = (ShowConvertingDialogCoroutine) create((ha.u_2) obj, (L9.d_2) obj2);
        H9.A_2 unit = H9.A_2.a;
        ad_group_coroutine_0.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        M9.a_2 coroutineSingletons = M9.a_2.COROUTINE_SUSPENDED;
        Ma.d_2.U(obj);
        MainActivity mainActivity = this.activity;
        // All four dialogs are dismissed first so the new one is the only one showing; their
        // fields are not cleared here.
        Dialog dialog = mainActivity.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        Dialog dialog2 = mainActivity.messageDialog;
        if (dialog2 != null) {
            dialog2.dismiss();
        }
        Dialog dialog3 = mainActivity.adLoadingDialog;
        if (dialog3 != null) {
            dialog3.dismiss();
        }
        Dialog dialog4 = mainActivity.confirmDialog;
        if (dialog4 != null) {
            dialog4.dismiss();
        }
        View inflate = LayoutInflater.from(mainActivity).inflate(2131558474, null);
        TextView findViewById = (TextView) inflate.findViewById(2131362749);
        findViewById.setText("Converting, please wait...");
        View findViewById2 = inflate.findViewById(2131362992);
        LottieAnimationView lottieAnimationView = (LottieAnimationView) findViewById2;
        // Not cancelable: back presses and outside touches leave it open, so only a dismiss call
        // closes it.
        AlertDialog alertDialog = new AlertDialog.Builder(mainActivity).setView(inflate).setCancelable(false).create();
        if (alertDialog != null) {
            Window window = alertDialog.getWindow();
            if (window != null) {
                // Color 0 is fully transparent, so only the inflated layout is drawn.
                window.setBackgroundDrawable(new ColorDrawable(0));
            }
        }
        int dimensionPixelSize = mainActivity.getResources().getDimensionPixelSize(2131165195);
        WindowManager.LayoutParams attributes = null;
        if (alertDialog != null) {
            Window window = alertDialog.getWindow();
            if (window != null) {
                attributes = window.getAttributes();
            }
        }
        int widthPixels = mainActivity.getResources().getDisplayMetrics().widthPixels;
        if (attributes != null) {
            // Leaves the margin on both sides, e.g. a 1080 px screen with a 48 px margin gives
            // 1080 - 96 = 984 px.
            attributes.width = widthPixels - (dimensionPixelSize * 2);
        }
        if (attributes != null) {
            // -2 is WRAP_CONTENT, so the height follows the layout.
            attributes.height = -2;
        }
        if (alertDialog != null) {
            Window window = alertDialog.getWindow();
            if (window != null) {
                window.setAttributes(attributes);
            }
        }
        lottieAnimationView.k.add(P2.g_2.PLAY_OPTION);
        lottieAnimationView.e.k();
        alertDialog.show();
        // Kept so DismissDialogCoroutine, or a later run of this one, can dismiss it.
        mainActivity.progressDialog = alertDialog;
        return H9.A_2.a;
    }
}
