/*
 * Listens for interstitial ad events on behalf of MainActivity. On impression, hide and dismiss,
 * it sets whether an exit ad should show, calls the activity's continueAfterAd, and then dismisses
 * adLoadingDialog if one is present. onAdShown does nothing.
 */
package app.cast;

import android.app.Dialog;
import android.util.Log;

import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity;
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.AdDataFill;

import ads.interstitial.AdEventListener;

public final class InterstitialAdCallback2 implements AdEventListener {
    public final MainActivity activity;

    public InterstitialAdCallback2(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onAdShown() {
    }

    @Override
    public final void onAdImpression(String adapterClassName) {
        adapterClassName = "onAdImpression: Adapter class name: ".concat(adapterClassName);
        Log.d("InterAdImpression", adapterClassName);
        // Impression sets the exit-ad flag to true; hide and dismiss both set it back to false.
        AdDataFill.Companion.setShowExitAd(true);
        boolean isPremium = MainActivity.isPremium;
        // continueAfterAd runs before the loading dialog is dismissed. If more than one of these
        // callbacks fires for one ad, it runs once for each.
        this.activity.continueAfterAd();
        Dialog dialog = this.activity.adLoadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public final void onAdHidden() {
        AdDataFill.Companion.setShowExitAd(false);
        boolean isPremium = MainActivity.isPremium;
        this.activity.continueAfterAd();
        Dialog dialog = this.activity.adLoadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public final void onAdDismissed() {
        AdDataFill.Companion.setShowExitAd(false);
        boolean isPremium = MainActivity.isPremium;
        this.activity.continueAfterAd();
        Dialog dialog = this.activity.adLoadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
