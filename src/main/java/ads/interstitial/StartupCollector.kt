/*
 * Feeds each premium purchase update into a kind-0 ConfigCollector until cancelled.
 */
package ads.interstitial

import app.ads4.AdServices

class StartupCollector(private val manager: InterstitialAdManager) {
    suspend fun run() {
        AdServices.premiumPurchaseFlow.collect(ConfigCollector(manager, 0))
    }
}
