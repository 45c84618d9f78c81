// Plain stand-in for the Google Mobile Ads SDK (not served by any registry): only the members the app calls.
package com.google.android.gms.ads.appopen;

import android.content.Context;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.PlaceholderAds;

/**
 * load makes no network request: it posts placeholder ad, or no-fill when ads.fail is true or
 * appopen.
 */
public abstract class AppOpenAd extends FullScreenAd {
    protected AppOpenAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback callback) {
        PlaceholderAds.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(PlaceholderAds.invalidRequest("Invalid ad unit ID."));
            } else if (PlaceholderAds.shouldFail("appopen")) {
                callback.onAdFailedToLoad(PlaceholderAds.noFill());
            } else {
                callback.onAdLoaded(new AppOpenAd(adUnitId) {});
            }
        });
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
