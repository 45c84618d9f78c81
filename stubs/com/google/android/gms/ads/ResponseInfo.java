// Plain stand-in for the Google Mobile Ads SDK (not served by any registry): only the members the app calls.
package com.google.android.gms.ads;

public class ResponseInfo {
    private final String mediationAdapterClassName;

    public ResponseInfo(String mediationAdapterClassName) {
        this.mediationAdapterClassName = mediationAdapterClassName;
    }

    /** The placeholder ads are served by no mediation adapter: the stand-in names its own. */
    public String getMediationAdapterClassName() { return mediationAdapterClassName; }

    public String getResponseId() { return "placeholder"; }
}
