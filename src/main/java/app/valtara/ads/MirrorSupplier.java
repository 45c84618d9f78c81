package app.valtara.ads;

import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.screen_mirroing.ValtaRa;

import V9.a_2;

/**
 * Supplier bound to one ValtaRa. Selector 0 yields the back-pressed callback, and every other
 * value yields the item-click callback.
 */
public final class MirrorSupplier implements a_2 {
    public final ValtaRa mirror;
    public final int selector;

    public MirrorSupplier(ValtaRa mirror, int selector) {
        this.selector = selector;
        this.mirror = mirror;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return ValtaRa.onBackPressedCallback(mirror);
            default:
                return ValtaRa.onItemClickCallback(mirror);
        }
    }
}
