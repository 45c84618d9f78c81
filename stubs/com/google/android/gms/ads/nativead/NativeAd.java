// Plain stand-in for the Google Mobile Ads SDK (not served by any registry): only the members the app calls.
package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.PlaceholderAds;
import com.google.android.gms.ads.ResponseInfo;

/** A plain placeholder native ad: fixed headline, body and call to action, a grey icon and image. */
public abstract class NativeAd {
    public abstract String getHeadline();
    public abstract String getBody();
    public abstract String getCallToAction();
    public abstract String getAdvertiser();
    public abstract Image getIcon();
    public abstract MediaContent getMediaContent();
    public abstract ResponseInfo getResponseInfo();
    public abstract void destroy();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
        public abstract Uri getUri();
        public abstract double getScale();
    }

    /** Builds the placeholder the stand-in AdLoader serves. */
    public static NativeAd placeholder(final String adUnitId) {
        // Every text asset is fixed, the images are plain grey colour drawables and the icon's
        // getUri gives Uri.EMPTY, whereas an SDK-served native ad carries the advertiser's assets.
        return new NativeAd() {
            private final Drawable iconDrawable = new ColorDrawable(Color.GRAY);
            private final Drawable mainImage = new ColorDrawable(Color.LTGRAY);
            @Override public String getHeadline() { return "Test Ad: placeholder headline"; }
            @Override public String getBody() { return "Placeholder native ad for " + adUnitId; }
            @Override public String getCallToAction() { return "Open"; }
            @Override public String getAdvertiser() { return "Placeholder"; }
            @Override public Image getIcon() {
                return new Image() {
                    @Override public Drawable getDrawable() { return iconDrawable; }
                    @Override public Uri getUri() { return Uri.EMPTY; }
                    @Override public double getScale() { return 1.0; }
                };
            }
            @Override public MediaContent getMediaContent() {
                return new MediaContent() {
                    @Override public float getAspectRatio() { return 16f / 9f; }
                    @Override public boolean hasVideoContent() { return false; }
                    @Override public Drawable getMainImage() { return mainImage; }
                };
            }
            @Override public ResponseInfo getResponseInfo() { return PlaceholderAds.responseInfo(); }
            // Does nothing here, while the SDK's destroy releases the ad's resources.
            @Override public void destroy() {}
        };
    }
}
