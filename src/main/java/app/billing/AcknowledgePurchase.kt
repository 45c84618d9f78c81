/*
 * Acknowledges a purchase through the billing client and copies the outcome into the stored
 * "premium_purchase" flag. The flag ends up true on an OK response and false on any other code.
 */
package app.billing

import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.acknowledgePurchase
import helper.PreferenceHelper

suspend fun BillingManager.acknowledgePurchase(params: AcknowledgePurchaseParams) {
  val billingResult = billingClient.acknowledgePurchase(params)
  PreferenceHelper.logCode(billingResult.responseCode, "Acknowledge result: ", "BillingManager")
  // Only OK counts as success; every other response code, including ones that may be temporary,
  // clears the flag.
  if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
    Log.i("BillingManager", "Purchase acknowledged successfully.")
    preferenceStore.saveBoolean("premium_purchase", true)
  } else {
    preferenceStore.saveBoolean("premium_purchase", false)
    Log.e("BillingManager", "Failed to acknowledge purchase: ${billingResult.debugMessage}")
  }
}
