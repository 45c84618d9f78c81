package ads.metrics

import java.util.concurrent.ConcurrentHashMap

/**
 * Native ad counters: one AdStats for all slots and one per slot tag.
 */
object NativeAdStats {
    val global = AdStats()
    private val slots = ConcurrentHashMap<String, AdStats>()

    fun getSlotStats(tag: String): AdStats = slots.getOrPut(tag) { AdStats() }

    fun getAllStats(): Map<String, AdStats> = slots.toMap()
}
