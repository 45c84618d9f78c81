package app.appopen

import app.ads.AdSettings

// Coroutine — collects the "full_page_animation" task flow with the app-open collector
suspend fun AdSettings.animateFullPage() {
    // This suspends until the task flow completes, and each emission goes to AdCollector.
    dataStoreManager
        .taskFlow("full_page_animation")
        .collect(
            AdCollector(this, 1)
        )
}
