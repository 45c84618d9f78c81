// Plain stand-in for the Google Mobile Ads SDK (not served by any registry): only the members the app calls.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Shared bits of the stand-in: every load is answered on the main thread, with a placeholder ad,
 * or with a no-fill LoadAdError when the Java system property "ads.fail" is "true" (every format) or names the
 * format: "native", "banner", "interstitial" or "appopen".
 */
public final class PlaceholderAds {
    public static final String DOMAIN = "com.google.android.gms.ads";
    public static final String ADAPTER = "com.google.android.gms.ads.PlaceholderAdapter";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PlaceholderAds() {}

    public static boolean shouldFail(String format) {
        String fail = System.getProperty("ads.fail");
        return "true".equals(fail) || format.equals(fail);
    }

    public static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", DOMAIN, null, null);
    }

    public static LoadAdError invalidRequest(String why) {
        return new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, why, DOMAIN, null, null);
    }

    public static ResponseInfo responseInfo() {
        return new ResponseInfo(ADAPTER);
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }
}
