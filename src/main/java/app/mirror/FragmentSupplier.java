/*
 * Wraps a fragment action as a Kotlin no-argument function and returns that action's result to the
 * caller. Kind 0 returns the fragment's back-press result, and any other kind returns the result
 * of launching screen capture.
 */
package app.mirror;

import kotlin.jvm.functions.Function0;

import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.web_mirroring.WebMirroringFragment;

public final class FragmentSupplier implements Function0 {

    public final int kind;
    public final WebMirroringFragment fragment;

    public FragmentSupplier(WebMirroringFragment webMirroringFragment, int i) {
        this.kind = i;
        this.fragment = webMirroringFragment;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return WebMirroringFragment.onBackPressed(this.fragment);
            default:
                return WebMirroringFragment.launchScreenCapture(this.fragment);
        }
    }
}
