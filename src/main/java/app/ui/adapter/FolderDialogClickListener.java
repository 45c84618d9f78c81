/*
 * Click handler for a folder dialog that forwards to one of two static ImagesFolderAdapter
 * actions, passing the dialog, path, adapter and clicked view. The mode field fixes which action
 * runs, and only the constructor's argument order sets it: (Dialog, String, adapter) gives mode 1
 * and (String, adapter, Dialog) gives mode 0.
 */
package app.ui.adapter;

import android.app.Dialog;
import android.view.View;

import com.zenrevo.miracast.webvideo.casttotv.screencast.adapters.ImagesFolderAdapter;

public final class FolderDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final Dialog dialog;
    public final String path;
    public final ImagesFolderAdapter adapter;

    public FolderDialogClickListener(Dialog dialog, String str, ImagesFolderAdapter imagesFolderAdapter) {
        this.mode = 1;
        this.dialog = dialog;
        this.path = str;
        this.adapter = imagesFolderAdapter;
    }

    @Override
    public final void onClick(View view) {
        ImagesFolderAdapter imagesFolderAdapter;
        int i = this.mode;
        Dialog dialog = this.dialog;
        String str = this.path;
        // Mode 0 goes to onOptionsVideoClick. Mode 1, and any other value, goes to
        // onAddToQueueClick through the default branch.
        switch (i) {
            case 0:
                imagesFolderAdapter = this.adapter;
                ImagesFolderAdapter.onOptionsVideoClick(dialog, str, imagesFolderAdapter, view);
                return;
            default:
                imagesFolderAdapter = this.adapter;
                ImagesFolderAdapter.onAddToQueueClick(dialog, str, imagesFolderAdapter, view);
                return;
        }
    }

    /**
     * This argument order selects mode 0, so reordering the arguments at a call site changes which
     * action a click performs.
     */
    public FolderDialogClickListener(String str, ImagesFolderAdapter imagesFolderAdapter, Dialog dialog) {
        this.mode = 0;
        this.path = str;
        this.adapter = imagesFolderAdapter;
        this.dialog = dialog;
    }
}
