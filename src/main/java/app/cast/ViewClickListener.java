/*
 * Click listener whose kind picks the action. Kind 0 closes MainActivity's drawer. Kinds 1 to 7
 * forward the view to static handlers in the image folder adapter, the video controller and the
 * media container. Any other value goes to DialogUtil.
 */
package app.cast;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity;
import com.zenrevo.miracast.webvideo.casttotv.screencast.adapters.ImagesFolderAdapter;
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.controller.ControllerVideoFragment;
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.media_container.MediaContainerFragment;
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.DialogUtil;

public final class ViewClickListener implements View.OnClickListener {
    public final int kind;

    public ViewClickListener(int i) {
        this.kind = i;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                DrawerLayout drawerLayout = MainActivity.Companion.getDrawerLayout();
                if (drawerLayout != null) {
                    // closeDrawer takes a gravity, and 3 equals Gravity.LEFT, so this closes the
                    // left-edge drawer. When no drawer layout is available, the click does
                    // nothing.
                    drawerLayout.closeDrawer(3);
                    return;
                }
                return;
            case 1:
                ImagesFolderAdapter.noOpClick(view);
                return;
            case 2:
                // Kinds 2 to 5 drive the video controller in the order play, pause, forward,
                // backward; kinds 6 and 7 seek the media container forward and backward.
                ControllerVideoFragment.onPlayClick(view);
                return;
            case 3:
                ControllerVideoFragment.onPauseClick(view);
                return;
            case 4:
                ControllerVideoFragment.onForwardClick(view);
                return;
            case 5:
                ControllerVideoFragment.onBackwardClick(view);
                return;
            case 6:
                MediaContainerFragment.seekForward(view);
                return;
            case 7:
                MediaContainerFragment.seekBackward(view);
                return;
            // Any kind above 7 or below 0 reaches DialogUtil.
            default:
                DialogUtil.Companion.onDialogViewClick(view);
                return;
        }
    }
}
