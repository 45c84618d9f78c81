/*
 * Runs one of two fragment actions on whatever thread executes it: kind 0 starts recording, and
 * every other kind shows the mirroring interface.
 */
package app.mirror;

import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.web_mirroring.WebMirroringFragment;

public final class FragmentRunnable implements Runnable {
    public final int kind;
    public final WebMirroringFragment fragment;

    public FragmentRunnable(WebMirroringFragment webMirroringFragment, int i) {
        this.kind = i;
        this.fragment = webMirroringFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only 0 is special, so any other value, even one passed by mistake, shows the mirroring
        // UI.
        switch (kind) {
            case 0:
                WebMirroringFragment.startRecording(this.fragment);
                break;
            default:
                WebMirroringFragment.showMirroringUi(this.fragment);
                break;
        }
    }
}
