/*
 * MediaPlayer video-size listener that forwards each size change, with player, width and height,
 * to a static method for the stored view: kind 0 casts it to B7_2 and calls B7_2.a, other kinds
 * cast it to v9_2 and call v9_2.c, so the view must match the kind.
 */
package ads.task;

import android.media.MediaPlayer;
import android.view.View;

import com.inmobi.media.B7_2;
import com.inmobi.media.v9_2;

public final class VideoSizeTask implements MediaPlayer.OnVideoSizeChangedListener {
    public final int kind;
    public final View view;

    public VideoSizeTask(View view, int kindValue) {
        kind = kindValue;
        this.view = view;
    }

    public final void onVideoSizeChanged(MediaPlayer player, int width, int height) {
        switch (kind) {
            case 0: {
                B7_2.a((B7_2)this.view, player, width, height);
                break;
            }
            default: {
                v9_2.c((v9_2)this.view, player, width, height);
                break;
            }
        }
    }


}
