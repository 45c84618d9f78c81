// Plain stand-in for the Google Mobile Ads SDK (not served by any registry): only the members the app calls.
package com.google.ads.mediation.admob;

/** The AdMob network adapter: its class keys the network extras of an AdRequest (e.g. collapsible=bottom). */
public final class AdMobAdapter {
    private AdMobAdapter() {}
}
