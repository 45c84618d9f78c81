// Plain stand-in for Google Play Billing (no Play Store here): the client connects, finds no products and no purchases. Never paid.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}
