package app.billing

/**
 * Same single write as revokePremium, and nothing is repeated on failure.
 */
suspend fun BillingManager.revokePremiumRetry() {
  preferenceStore.saveBoolean("premium_purchase", false)
}
