// Plain stand-in for the Google Mobile Ads SDK (not served by any registry): only the members the app calls.
package com.google.android.gms.ads.interstitial;

import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.PlaceholderAds;

public abstract class InterstitialAd extends FullScreenAd {
    protected InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        PlaceholderAds.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(PlaceholderAds.invalidRequest("Invalid ad unit ID."));
            } else if (PlaceholderAds.shouldFail("interstitial")) {
                callback.onAdFailedToLoad(PlaceholderAds.noFill());
            } else {
                callback.onAdLoaded(new InterstitialAd(adUnitId) {});
            }
        });
    }
}
