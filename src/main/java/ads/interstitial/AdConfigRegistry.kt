package ads.interstitial

import java.util.concurrent.ConcurrentHashMap

/**
 * Shared registry of ad configs, keyed by their tag.
 */
object AdConfigRegistry {
    /**
     * Concurrent map, so registration may run while other threads read configs.
     */
    val configs = ConcurrentHashMap<String, InterstitialAdTagConfig>()

    fun registerConfigs(list: List<InterstitialAdTagConfig>) {
        // A later config with an already registered tag replaces the earlier one.
        list.forEach { cfg -> configs[cfg.tag] = cfg }
    }
}
