// Plain stand-in for Google Play Billing (no Play Store here): see BillingClient. Never paid.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
