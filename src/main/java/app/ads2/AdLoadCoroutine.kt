package app.ads2

import app.ads4.AdServices
import app.ui.adapter.UiUpdateCollector

suspend fun loadAdsInCoroutine(
    slotManager: AdSlotManager
) {
    val sessionManager = AdServices.sessionManager

    // Suspends until premiumPurchaseFlow completes, passing each value to a kind 3 collector.
    AdServices.premiumPurchaseFlow.collect(
        UiUpdateCollector(slotManager, 3)
    )
}
