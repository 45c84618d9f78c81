// Plain stand-in for Google Play Billing (no Play Store here): the client connects, finds no products and no purchases. Never paid.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/** Never created by the stand-in (nothing is ever bought); the shape callers read. */
public final class Purchase {
    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
        private PurchaseState() {}
    }

    private Purchase() {}

    public int getPurchaseState() { return PurchaseState.UNSPECIFIED_STATE; }
    public boolean isAcknowledged() { return false; }
    public String getPurchaseToken() { return ""; }
    public List<String> getProducts() { return Collections.emptyList(); }
}
