package app.ui.adapter;

import android.media.MediaPlayer;

import androidx.recyclerview.widget.F_2;

public abstract class MediaPlayerHolder extends F_2 {
    /**
     * One MediaPlayer, created on class initialization and shared by every user of this field.
     */
    public static MediaPlayer mediaPlayer;

    static {
        mediaPlayer = new MediaPlayer();
    }
}
