// Plain stand-in for Google Play Billing (no Play Store here): the client connects, reports the queried products (id as title, no price)
// and answers every purchase flow with no purchase. Never paid: only test code may set purchaseFlowAnswer.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Declares the client surface the app calls; build() always makes StandIn, which needs no Play
 * Store and keeps bought purchases in an in-memory map that the queries read.
 */
public abstract class BillingClient {
    public static final class BillingResponseCode {
        /**
         * The real class also defines USER_CANCELED (1) and SERVICE_DISCONNECTED (-1); neither
         * exists or is returned here.
         */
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
    public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);

    /**
     * What a purchase flow buys: null, the default, buys nothing (the flow answers BILLING_UNAVAILABLE).
     * Only test code sets it, to a function that gives the bought product's purchase.
     */
    public static volatile Function<ProductDetails, Purchase> purchaseFlowAnswer = null;

    /** Stand-in queries: the purchases bought in this process; a product per queried id; acknowledge of an unowned item fails. */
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

        /**
         * The context is never used and a null listener is accepted, whereas the real builder
         * rejects a missing listener.
         */
        public BillingClient build() { return new StandIn(listener); }
    }

    static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static final class StandIn extends BillingClient {
        private final Handler main = new Handler(Looper.getMainLooper());
        private final PurchasesUpdatedListener listener;
        /** The purchases bought in this process, with their product types. */
        private final Map<Purchase, String> owned = new LinkedHashMap<>();
        private volatile boolean ready;

        StandIn(PurchasesUpdatedListener listener) { this.listener = listener; }

        @Override public boolean isReady() { return ready; }

        @Override
        public void startConnection(BillingClientStateListener listener) {
            // Setup always succeeds, posted to the main looper, and onBillingServiceDisconnected
            // is never called; the real client can report an unavailable service.
            main.post(() -> {
                ready = true;
                listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            });
        }

        @Override public void endConnection() { ready = false; }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            ProductDetails product = params.getProductDetailsParamsList().get(0).getProductDetails();
            Function<ProductDetails, Purchase> answer = purchaseFlowAnswer;
            Purchase bought = answer == null ? null : answer.apply(product);
            BillingResult result = bought == null
                    ? result(BillingResponseCode.BILLING_UNAVAILABLE, "No Play Store here: nothing was bought.")
                    : result(BillingResponseCode.OK, "");
            if (bought != null) synchronized (owned) { owned.put(bought, product.getProductType()); }
            List<Purchase> purchases = bought == null ? null : Collections.singletonList(bought);
            main.post(() -> listener.onPurchasesUpdated(result, purchases));
            return result;
        }

        @Override
        List<Purchase> ownedPurchases(String productType) {
            List<Purchase> found = new ArrayList<>();
            synchronized (owned) {
                for (Map.Entry<Purchase, String> e : owned.entrySet()) if (e.getValue().equals(productType)) found.add(e.getKey());
            }
            return found;
        }

        @Override
        BillingResult acknowledge(AcknowledgePurchaseParams params) {
            synchronized (owned) {
                for (Purchase p : owned.keySet()) if (p.getPurchaseToken().equals(params.getPurchaseToken())) {
                    p.acknowledged = true;
                    return result(BillingResponseCode.OK, "");
                }
            }
            return result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.");
        }

        @Override
        ProductDetailsResult productDetails(QueryProductDetailsParams params) {
            List<ProductDetails> found = new ArrayList<>();
            for (QueryProductDetailsParams.Product p : params.getProductList()) found.add(new ProductDetails(p.getProductId(), p.getProductType()));
            return new ProductDetailsResult(result(BillingResponseCode.OK, ""), found);
        }
    }
}
