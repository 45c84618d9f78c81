/*
 * Works like the one-argument handler but for the no-argument V9.a_2 interface: on each invoke,
 * the bound fragment and selector decide whether hideNativeFrame (selector 0) or
 * showNativeAndReload (any other value) runs, and that method's result is returned.
 */
package com.zenrevo.chromecast.miracast.rokucast.castto.screencastapp.fragment.onboardings;

public final class FullPageSupplier implements V9.a_2 {

    public final FullPageNative_Fragment fragment;
    public final int selector;


    public FullPageSupplier(FullPageNative_Fragment fragment,int selector)
    {
        this.selector=selector;
        this.fragment = fragment;
    }


    @Override
    public final Object invoke() {
        switch (selector)
        {
            case 0:
                return FullPageNative_Fragment.hideNativeFrame(fragment);
            default:
                return FullPageNative_Fragment.showNativeAndReload(fragment);
        }
    }
}
