/*
 * Binds a fragment and a label now and runs one of two static FullPageNative_Fragment callbacks
 * later, when the V9.c_2 caller supplies the single argument. The selector is read on every
 * invoke, so the choice is fixed per instance.
 */
package com.zenrevo.chromecast.miracast.rokucast.castto.screencastapp.fragment.onboardings;

import androidx.lifecycle.A_2;

public final class FullPageResultHandler implements V9.c_2 {

    public final FullPageNative_Fragment fragment;
    public final String label;
    /**
     * Only 0 picks showFullPageNativeAction; 1, -1 or any other value falls through to
     * postReloadAds.
     */
    public final int selector;


    public FullPageResultHandler(FullPageNative_Fragment fragment, String label,int selector)
    {
        this.selector=selector;
        this.fragment = fragment;
        this.label = label;
    }


    @Override
    public final Object invoke(Object o)
    {
        switch (selector)
        {
            case 0:
                // The argument is cast to A_2 before the call, so a non-null object of another
                // type throws ClassCastException here, while null passes the cast unchanged; the
                // callee's return value goes back to the caller as is.
                return FullPageNative_Fragment.showFullPageNativeAction(fragment,label,(A_2) o);
            default:
                return FullPageNative_Fragment.postReloadAds(fragment,label,(A_2) o);
        }
    }
}
