/*
 * Loads the owned in-app purchases and then the subscriptions, passing each list to
 * handlePurchases in that order. It clears the premium flag when both lists are empty.
 */
package app.billing

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryPurchasesAsync

suspend fun BillingManager.queryPurchases() {
  val inappParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
  val inappPurchasesResult = billingClient.queryPurchasesAsync(inappParams)
  Log.d("BillingManager", "INAPP purchases query returned ${inappPurchasesResult.purchasesList.size} item(s)")
  handlePurchases(inappPurchasesResult.purchasesList)
  
  val subsParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
  val subsPurchasesResult = billingClient.queryPurchasesAsync(subsParams)
  Log.d("BillingManager", "SUBS purchases query returned ${subsPurchasesResult.purchasesList.size} item(s)")
  handlePurchases(subsPurchasesResult.purchasesList)
  
  // For example, 0 in-app plus 0 subscription purchases clears the flag. With 1 plus 0, the flag
  // is not touched here and keeps whatever handlePurchases left.
  if ((inappPurchasesResult.purchasesList.size + subsPurchasesResult.purchasesList.size) == 0) {
    preferenceStore.saveBoolean("premium_purchase", false)
  }
}
