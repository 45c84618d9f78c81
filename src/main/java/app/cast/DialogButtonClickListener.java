/*
 * DialogInterface button listener that dispatches on kind. Kind 0 just dismisses the dialog; kinds
 * 1 to 4 pass the dialog and the clicked button value to static handlers in the web view
 * fragments; any other value goes to Util's general dialog button handler.
 */
package app.cast;

import android.content.DialogInterface;

import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity;
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.open_web_view.OpenWebViewFragmentKT;
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.web_view.WebViewFragment;
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.Util;

public final class DialogButtonClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogButtonClickListener(int i) {
        this.kind = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Every unmatched kind, including negative ones, falls into default, so each new kind
        // needs its own case ahead of it.
        switch (this.kind) {
            case 0: {
                boolean isPremium = MainActivity.isPremium;
                dialogInterface.dismiss();
                return;
            }
            case 1:
                // i is the button value Android hands to onClick, and it is passed on unchanged.
                OpenWebViewFragmentKT.onViewCreatedDialogClick(dialogInterface, i);
                return;
            case 2:
                OpenWebViewFragmentKT.onStatusBarDialogClick(dialogInterface, i);
                return;
            case 3:
                WebViewFragment.onHelpDismiss(dialogInterface, i);
                return;
            case 4:
                WebViewFragment.onExitCancelClick(dialogInterface, i);
                return;
            default:
                Util.Companion.onDialogButtonClick(dialogInterface, i);
                return;
        }
    }
}
