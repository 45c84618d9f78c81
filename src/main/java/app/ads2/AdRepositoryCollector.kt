/*
 * Forwards every emission of the premium purchase flow to a UiUpdateCollector built on this
 * repository, suspending while collection runs.
 */
package app.ads2

import app.ads4.AdServices
import app.ui.adapter.UiUpdateCollector

suspend fun AdRepository2.collectLegacyPremiumFlow() {
    AdServices.premiumPurchaseFlow.collect(UiUpdateCollector(this))
}
