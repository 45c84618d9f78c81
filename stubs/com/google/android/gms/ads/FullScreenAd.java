// Plain stand-in for the Google Mobile Ads SDK (not served by any registry): only the members the app calls.
package com.google.android.gms.ads;

import android.app.Activity;

/**
 * Common part of the full-screen placeholder ads (interstitial, app open). show() runs the
 * callbacks in the SDK's order: onAdShowedFullScreenContent, onAdImpression, then
 * onAdDismissedFullScreenContent (the placeholder closes itself). A second show() of the same ad
 * fails to show, as the SDK does.
 */
public abstract class FullScreenAd {
    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() { return adUnitId; }

    public FullScreenContentCallback getFullScreenContentCallback() { return fullScreenContentCallback; }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public ResponseInfo getResponseInfo() { return PlaceholderAds.responseInfo(); }

    public void show(Activity activity) {
        final FullScreenContentCallback cb = fullScreenContentCallback;
        if (shown || activity == null) {
            if (cb != null) {
                PlaceholderAds.post(() -> cb.onAdFailedToShowFullScreenContent(
                        new AdError(shown ? 1 : 0, shown ? "The ad has already been shown." : "No activity.", PlaceholderAds.DOMAIN)));
            }
            return;
        }
        shown = true;
        if (cb == null) return;
        PlaceholderAds.post(cb::onAdShowedFullScreenContent);
        PlaceholderAds.post(cb::onAdImpression);
        PlaceholderAds.post(cb::onAdDismissedFullScreenContent);
    }
}
