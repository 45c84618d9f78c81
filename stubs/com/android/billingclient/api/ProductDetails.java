// Plain stand-in for Google Play Billing (no Play Store here): the client connects, finds no products and no purchases. Never paid.
package com.android.billingclient.api;

/** Never created by the stand-in (no product is found); the shape callers read. */
public final class ProductDetails {
    private ProductDetails() {}

    public String getProductId() { return ""; }
    public String getProductType() { return ""; }
    public String getTitle() { return ""; }
}
