// Plain stand-in for Google Play Billing (no Play Store here): the client connects, finds no products and no purchases. Never paid.
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.Collections;
import java.util.List;

public abstract class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
        public static final int OK = 0;
        private BillingResponseCode() {}
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
        private ProductType() {}
    }

    public abstract boolean isReady();
    public abstract void startConnection(BillingClientStateListener listener);
    public abstract void endConnection();

    /** Stand-in queries: OK with nothing owned; no product details; acknowledge of an unowned item fails. */
    abstract List<Purchase> ownedPurchases(String productType);
    abstract BillingResult acknowledge(AcknowledgePurchaseParams params);
    abstract ProductDetailsResult productDetails(QueryProductDetailsParams params);

    public static Builder newBuilder(Context context) { return new Builder(context); }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) { this.context = context; }

        public Builder setListener(PurchasesUpdatedListener listener) { this.listener = listener; return this; }
        public Builder enablePendingPurchases() { return this; }

        public BillingClient build() { return new StandIn(); }
    }

    static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static final class StandIn extends BillingClient {
        private final Handler main = new Handler(Looper.getMainLooper());
        private volatile boolean ready;

        @Override public boolean isReady() { return ready; }

        @Override
        public void startConnection(BillingClientStateListener listener) {
            main.post(() -> {
                ready = true;
                listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            });
        }

        @Override public void endConnection() { ready = false; }

        @Override List<Purchase> ownedPurchases(String productType) { return Collections.emptyList(); }

        @Override
        BillingResult acknowledge(AcknowledgePurchaseParams params) {
            return result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.");
        }

        @Override
        ProductDetailsResult productDetails(QueryProductDetailsParams params) {
            return new ProductDetailsResult(result(BillingResponseCode.OK, ""), Collections.emptyList());
        }
    }
}
