// Plain stand-in for the Google Mobile Ads SDK (not served by any registry): only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Banner view. loadAd() fills the view with a plain "Test Ad" placeholder and calls
 * onAdLoaded then onAdImpression (or onAdFailedToLoad when ads.fail=true).
 */
public abstract class BaseAdView extends FrameLayout {
    /**
     * loadAd fills the view on the main thread with a placeholder sized from adSize; a negative
     * width such as FULL_WIDTH becomes MATCH_PARENT.
     */
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean destroyed;

    protected BaseAdView(Context context) {
        super(context);
    }

    public String getAdUnitId() { return adUnitId; }
    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
    public AdSize getAdSize() { return adSize; }
    public void setAdSize(AdSize adSize) { this.adSize = adSize; }
    public AdListener getAdListener() { return adListener; }
    public void setAdListener(AdListener adListener) { this.adListener = adListener; }
    public ResponseInfo getResponseInfo() { return PlaceholderAds.responseInfo(); }

    /**
     * Always false, even with a load pending; the SDK returns true until the load ends.
     */
    public boolean isLoading() { return false; }

    public void loadAd(AdRequest request) {
        PlaceholderAds.post(() -> {
            if (destroyed) return;
            AdListener l = adListener;
            if (adUnitId == null || adUnitId.isEmpty() || adSize == null) {
                if (l != null) l.onAdFailedToLoad(PlaceholderAds.invalidRequest(adSize == null ? "Ad size not set." : "Invalid ad unit ID."));
                return;
            }
            if (PlaceholderAds.shouldFail("banner")) {
                if (l != null) l.onAdFailedToLoad(PlaceholderAds.noFill());
                return;
            }
            removeAllViews();
            TextView placeholder = new TextView(getContext());
            placeholder.setText("Test Ad");
            placeholder.setTextColor(Color.BLACK);
            placeholder.setBackgroundColor(Color.LTGRAY);
            placeholder.setGravity(Gravity.CENTER);
            addView(placeholder, new LayoutParams(adSize.getWidthInPixels(getContext()) > 0
                    ? adSize.getWidthInPixels(getContext()) : LayoutParams.MATCH_PARENT, adSize.getHeightInPixels(getContext())));
            if (l != null) {
                l.onAdLoaded();
                l.onAdImpression();
            }
        });
    }

    public void pause() {}
    public void resume() {}

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
