package app.billing

/**
 * Immutable data class holding a single sku object.
 * It includes the skuKey and the billingType of a sku.
 */
data class SkuItem(val skuKey: String, val billingType: ProductType)
