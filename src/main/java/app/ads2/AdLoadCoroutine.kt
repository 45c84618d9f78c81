/*
 * Feeds each premium purchase flow value to a SlotPremiumCollector for this slot manager.
 */
package app.ads2

import app.ads4.AdServices


suspend fun loadAdsInCoroutine(
    slotManager: AdSlotManager
) {
    val sessionManager = AdServices.sessionManager

    AdServices.premiumPurchaseFlow.collect(
        SlotPremiumCollector(slotManager)
    )
}
