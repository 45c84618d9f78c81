/*
 * Asks the billing client for the details of one product, given its id and type. It logs the
 * response code and then passes the resulting list to a callback.
 */
package app.billing

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails
import helper.PreferenceHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun BillingManager.queryProductDetails(
  productId: String,
  productType: String,
  onProductDetails: (List<ProductDetails>?) -> Unit,
) {
  val params =
    QueryProductDetailsParams.newBuilder()
      .setProductList(
        listOf(
          QueryProductDetailsParams.Product.newBuilder()
            .setProductId(productId)
            .setProductType(productType)
            .build()
        )
      )
      .build()
  // The response code is only logged. The callback receives the list whatever the code was, and
  // the list may be null.
  val productDetailsResult = billingClient.queryProductDetails(params)
  PreferenceHelper.logCode(productDetailsResult.billingResult.responseCode, "Product details query response code: ", "BillingManager")
  // Results are delivered on the main thread
  withContext(Dispatchers.Main) {
    onProductDetails(productDetailsResult.productDetailsList)
  }
}
