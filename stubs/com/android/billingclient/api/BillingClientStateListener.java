// Plain stand-in for Google Play Billing (no Play Store here): see BillingClient. Never paid.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}
