package app.billing

/**
 * Play Billing product type of a SKU: a subscription or a one-time in-app product.
 */
enum class ProductType(val billingType: String) {
    SUB("subs"),
    IN_APP("inapp")
}
