package ads.collapsible

import app.ads3.AdController
import app.flow.FlowStateCollector
import app.ads4.AdServices

internal suspend fun AdController.initAds() {
    // Suspends while collecting; returns only when the premium flow completes.
    AdServices.premiumPurchaseFlow.collect(FlowStateCollector(this, 14))
}
