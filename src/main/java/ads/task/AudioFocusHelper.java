/*
 * Static helpers for Android audio focus: newFocusRequestBuilder starts a request builder for
 * transient gain, abandonFocus releases a request through the given AudioManager, and doNothing
 * has an empty body.
 */
package ads.task;

import android.media.AudioFocusRequest;
import android.media.AudioManager;

public abstract class AudioFocusHelper {
    public static AudioFocusRequest.Builder newFocusRequestBuilder() {
        return new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    public static void doNothing() {
    }

    public static void abandonFocus(final AudioManager audioManager, final AudioFocusRequest focusRequest) {
        audioManager.abandonAudioFocusRequest(focusRequest);
    }
}
