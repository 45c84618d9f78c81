/*
 * Suspends while collecting premium updates into this controller's collector.
 */
package ads.collapsible

import app.ads3.AdController

import app.ads4.AdServices

internal suspend fun AdController.initAds() {
    AdServices.premiumPurchaseFlow.collect(ControllerPremiumCollector(this))
}
