/*
 * Runnable that replaces any dialogs MainActivity has open with a non-cancelable "Converting,
 * please wait..." dialog. It dismisses the progress, message, ad loading and confirm dialogs,
 * inflates a layout holding a message view and a Lottie animation, and sizes the window to the
 * screen width less a margin on each side. It then starts the animation, shows the dialog, and
 * stores it as progressDialog, where DismissDialogCoroutine can later dismiss and clear it.
 */
package app.cast;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity;

public final class ShowConvertingDialogCoroutine implements Runnable {
    public final MainActivity activity;

    public ShowConvertingDialogCoroutine(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        Dialog dialog = mainActivity.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        // Only progressDialog is reassigned below; messageDialog, adLoadingDialog and
        // confirmDialog keep pointing at the dialogs just dismissed.
        Dialog messageDialog = mainActivity.messageDialog;
        if (messageDialog != null) {
            messageDialog.dismiss();
        }
        Dialog adLoadingDialog = mainActivity.adLoadingDialog;
        if (adLoadingDialog != null) {
            adLoadingDialog.dismiss();
        }
        Dialog confirmDialog = mainActivity.confirmDialog;
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        // The layout is inflated with a null parent, so its root layout params are not applied;
        // the window size is set by hand below.
        View inflate = LayoutInflater.from(mainActivity).inflate(2131558474, null);
        TextView messageView = (TextView) inflate.findViewById(2131362749);
        messageView.setText("Converting, please wait...");
        LottieAnimationView lottieAnimationView = inflate.findViewById(2131362992);
        // setCancelable(false) stops back presses and outside touches from closing the dialog, so
        // it stays until code dismisses progressDialog.
        AlertDialog alertDialog = new AlertDialog.Builder(mainActivity).setView(inflate).setCancelable(false).create();
        if (alertDialog != null) {
            Window window = alertDialog.getWindow();
            if (window != null) {
                // A transparent window, so only the inflated layout is drawn.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
            // The dimension resource is the margin on each side. For example, a 1080-pixel screen
            // with a 24-pixel margin gives 1080 − 48 = 1032 pixels of width, while the height
            // wraps the content.
            attributes.width = widthPixels - (dimensionPixelSize * 2);
        }
        if (attributes != null) {
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        if (alertDialog != null) {
            Window window = alertDialog.getWindow();
            if (window != null) {
                // Changing the attributes object does not resize the window on its own;
                // setAttributes applies the new width and height.
                window.setAttributes(attributes);
            }
        }
        lottieAnimationView.playAnimation();
        alertDialog.show();
        // The earlier progressDialog was dismissed at the top of run, so overwriting the field
        // leaves no stored dialog still showing.
        mainActivity.progressDialog = alertDialog;
    }
}
