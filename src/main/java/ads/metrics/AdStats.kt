/*
 * Keeps five atomic counters for ad events and gives the class value semantics based on their
 * current readings. equals and hashCode read each counter once through get(), so two instances
 * match only while every count agrees. Because the counters stay mutable, the hash of one instance
 * changes as it is incremented. toString prints each AtomicInteger, which renders its current
 * number.
 */
package ads.metrics

import java.util.concurrent.atomic.AtomicInteger

class AdStats {
    val loadCount: AtomicInteger = AtomicInteger(0)
    val showCount: AtomicInteger = AtomicInteger(0)
    val impressionCount: AtomicInteger = AtomicInteger(0)
    val dismissCount: AtomicInteger = AtomicInteger(0)
    val failCount: AtomicInteger = AtomicInteger(0)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdStats) return false

        // Counters are read one at a time, so an increment made between two reads can change the
        // outcome.
        if (loadCount.get() != other.loadCount.get()) return false
        if (showCount.get() != other.showCount.get()) return false
        if (impressionCount.get() != other.impressionCount.get()) return false
        if (dismissCount.get() != other.dismissCount.get()) return false
        if (failCount.get() != other.failCount.get()) return false
        return true
    }

    override fun hashCode(): Int {
        // Worked example: loadCount 1 and the rest 0 gives 1, 31, 961, 29791, then 923521.
        var result = loadCount.get().hashCode()
        result = 31 * result + showCount.get().hashCode()
        result = 31 * result + impressionCount.get().hashCode()
        result = 31 * result + dismissCount.get().hashCode()
        result = 31 * result + failCount.get().hashCode()
        return result
    }

    override fun toString(): String {
        return "Stats(loadCount=$loadCount, showCount=$showCount, " +
                "impressionCount=$impressionCount, dismissCount=$dismissCount, " +
                "failCount=$failCount)"
    }
}
