/*
 * Collects the "full_page_animation" config flow into a kind-1 ConfigCollector for as long as
 * collection lasts.
 */
package ads.interstitial

class FullPageAnimationCollector(private val manager: InterstitialAdManager) {
    suspend fun run() {
        manager.configStore.getFlow("full_page_animation")
            .collect(ConfigCollector(manager, 1))
    }
}
