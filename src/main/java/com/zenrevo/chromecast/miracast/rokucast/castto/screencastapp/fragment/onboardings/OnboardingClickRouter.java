/*
 * Routes a View click to one of seven static handlers in FullPageNative_Fragment, OB_01_Fragment,
 * OB_02_Fragment and OB_03_Fragment, passing each the shared onBoardingManager and the clicked
 * view. One listener class serves every button, and the selector set at construction decides which
 * handler runs.
 */
package com.zenrevo.chromecast.miracast.rokucast.castto.screencastapp.fragment.onboardings;

import android.view.View;

import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.onboardingFpn.onBoardingManager;

/**
 * Shared click listener for the onboarding screens; the selector picks which handler runs.
 */
public final class OnboardingClickRouter implements View.OnClickListener {

    public final onBoardingManager manager;
    /**
     * 0 advances the page through FullPageNative_Fragment, 1 and 2 are OB_01 skip and next, 3 and
     * 4 are OB_02 skip and next, and 5 is OB_03 skip; 6 and any other value, including negatives,
     * end up in OB_03 next.
     */
    public final int selector;

    public OnboardingClickRouter(onBoardingManager manager, int selector) {
        this.selector = selector;

        this.manager=manager;
    }

    @Override
    public final void onClick(View view) {
        switch (selector){
            case 0:
                 FullPageNative_Fragment.advanceOnboardingPage(manager,view);
                 return;
            case 1:
                OB_01_Fragment.handleSkipClick(manager,view);
                return;
            case 2:
                OB_01_Fragment.handleNextClick(manager,view);
                return;
            case 3:
                OB_02_Fragment.handleSkipClick(manager,view);
                return;

            case 4:
                OB_02_Fragment.handleNextClick(manager,view);
                return;
            case 5:
                OB_03_Fragment.handleSkipClick(manager,view);
                return;
            // An out-of-range selector such as 7 or -1 is not rejected but is handled as OB_03's
            // next click.
            default:
                OB_03_Fragment.handleNextClick(manager,view);
                return;

        }
    }
}
