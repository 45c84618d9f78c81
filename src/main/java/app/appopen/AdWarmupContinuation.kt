package app.appopen

import app.ads.AdSettings
import app.ads4.AdServices

// Coroutine — collects the premium purchase flow with the app-open collector
suspend fun AdSettings.warmupAds() {
    // Get premium status as Flow
    AdServices.premiumPurchaseFlow
        .collect(
            AdCollector(this, 0)
        )
}
