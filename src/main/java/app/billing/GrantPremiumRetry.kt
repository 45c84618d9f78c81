/*
 * Writes true to the stored "premium_purchase" flag, with no further checks.
 */
package app.billing

suspend fun BillingManager.grantPremiumRetry() {
  preferenceStore.saveBoolean("premium_purchase",true)
}
