package ads.metrics

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Rectangular banner counters: one set for all tags and one per tag.
 */
object BannerStats {
    class Counts {
        private val counts = ConcurrentHashMap<BannerEventType, AtomicInteger>()

        fun increment(type: BannerEventType) {
            counts.getOrPut(type) { AtomicInteger(0) }.incrementAndGet()
        }

        /** Label to count, in the order of BannerEventType; events never seen are left out. */
        fun toRawMap(): Map<String, Int> =
            BannerEventType.values().mapNotNull { t -> counts[t]?.let { t.label to it.get() } }.toMap()
    }

    private val overall = Counts()
    private val byTag = ConcurrentHashMap<String, Counts>()

    fun record(type: BannerEventType, tag: String) {
        overall.increment(type)
        byTag.getOrPut(tag) { Counts() }.increment(type)
    }

    fun getStats(): Counts = overall

    fun getAllStatsMap(): Map<String, Counts> = byTag.toMap()
}
