/*
 * Waits three seconds, then connects the billing client. Once setup reports OK, it queries
 * existing purchases on a separate coroutine.
 */
package app.billing

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun BillingManager.startBillingConnection() {
  // Suspends the caller for 3000 ms before the connection attempt starts.
  delay(3000)
  Log.d("BillingManager", "Starting billing client connection...")
  billingClient.startConnection(object : BillingClientStateListener {
    override fun onBillingSetupFinished(billingResult: BillingResult) {
      if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
        // Query purchases
        CoroutineScope(SupervisorJob()).launch {
          queryPurchases()
        }
      } else {
        Log.e("BillingManager", "Billing setup failed: ${billingResult.debugMessage}")
      }
    }

    // Only logs the disconnect; no reconnection is attempted here.
    override fun onBillingServiceDisconnected() {
      Log.d("BillingManager", "Billing onBillingServiceDisconnected()")
    }
  })
}
