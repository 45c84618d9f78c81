package app.billing

import android.app.Activity
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails

/**
 * Opens the store's purchase flow for one product (a subscription buys its first offer). What the
 * user buys comes back to BillingManager's PurchasesUpdatedListener.
 */
fun BillingManager.launchPurchaseFlow(activity: Activity, details: ProductDetails): BillingResult {
  val product = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
  details.subscriptionOfferDetails?.firstOrNull()?.let { product.setOfferToken(it.offerToken) }
  val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(product.build())).build()
  return billingClient.launchBillingFlow(activity, params)
}
