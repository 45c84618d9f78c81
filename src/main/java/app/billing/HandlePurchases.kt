package app.billing

import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.Purchase

/**
 * Purchased items grant premium: a new purchase through its acknowledgement, an already
 * acknowledged one at once. Pending purchases wait for their next update.
 */
suspend fun BillingManager.handlePurchases(purchases: List<Purchase>) {
  for (purchase in purchases) {
    when (purchase.purchaseState) {
      Purchase.PurchaseState.PURCHASED -> {
        if (purchase.isAcknowledged) {
          grantPremium()
        } else {
          val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
          acknowledgePurchase(params)
        }
      }
      Purchase.PurchaseState.PENDING -> Log.d("BillingManager", "Purchase pending: ${purchase.products}")
      else -> Log.d("BillingManager", "Purchase in unknown state: ${purchase.products}")
    }
  }
}
