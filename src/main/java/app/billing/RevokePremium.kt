package app.billing

/**
 * Writes the premium flag false unconditionally, using the same key that grantPremium sets.
 */
suspend fun BillingManager.revokePremium() {
  preferenceStore.saveBoolean("premium_purchase", false)
}
