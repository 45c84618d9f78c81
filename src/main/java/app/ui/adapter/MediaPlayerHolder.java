/*
 * Keeps a single MediaPlayer, created once at class initialization, in a static field shared by
 * all callers.
 */
package app.ui.adapter;

import android.media.MediaPlayer;

public abstract class MediaPlayerHolder {
    public static MediaPlayer mediaPlayer;

    static {
        mediaPlayer = new MediaPlayer();
    }
}
