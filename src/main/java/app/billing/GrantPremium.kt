/*
 * Sets the stored "premium_purchase" flag to true, with no checks.
 */
package app.billing

suspend fun BillingManager.grantPremium() {
  preferenceStore.saveBoolean("premium_purchase",true)
}
