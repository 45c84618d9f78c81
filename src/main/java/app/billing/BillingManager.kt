package app.billing

import android.content.Context
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PurchasesUpdatedListener
import datastore.DataStoreManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Play Billing client of the app and the SKUs it sells. The premium flag ("premium_purchase") is
 * written to the same DataStore that AdServices.premiumPurchaseFlow reads.
 */
class BillingManager(
    context: Context,
    val skuList: List<SkuItem>,
    val preferenceStore: DataStoreManager
) {
    private val purchasesListener = PurchasesUpdatedListener { billingResult, purchases ->
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            CoroutineScope(SupervisorJob()).launch { handlePurchases(purchases) }
        } else {
            Log.d("BillingManager", "Purchases updated: code=${billingResult.responseCode}")
        }
    }

    val billingClient: BillingClient = BillingClient.newBuilder(context)
        .setListener(purchasesListener)
        .enablePendingPurchases()
        .build()
}
