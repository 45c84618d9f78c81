// Plain stand-in for Google Play Billing (no Play Store here): see BillingClient. Never paid.
package com.android.billingclient.api;

import java.util.List;

/** A queried product: the stand-in knows its id and type only, so the title is the id and there are no offers (no price). */
public final class ProductDetails {
    private final String productId;
    private final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public String getProductId() { return productId; }
    public String getProductType() { return productType; }
    public String getTitle() { return productId; }
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() { return null; }
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() { return null; }

    public static final class OneTimePurchaseOfferDetails {
        private OneTimePurchaseOfferDetails() {}
        public String getFormattedPrice() { return ""; }
    }

    public static final class SubscriptionOfferDetails {
        private SubscriptionOfferDetails() {}
        public String getOfferToken() { return ""; }
        public PricingPhases getPricingPhases() { return null; }
    }

    public static final class PricingPhases {
        private PricingPhases() {}
        public List<PricingPhase> getPricingPhaseList() { return null; }
    }

    public static final class PricingPhase {
        private PricingPhase() {}
        public String getFormattedPrice() { return ""; }
    }
}
