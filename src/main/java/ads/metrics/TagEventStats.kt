package ads.metrics

/**
 * Event counters of one ad format: every event is counted in global and in the map of its tag.
 */
open class TagEventStats {
    val global = LinkedHashMap<String, Int>()
    val byTag = LinkedHashMap<String, MutableMap<String, Int>>()

    @Synchronized
    fun increment(eventName: String, map: MutableMap<String, Int>) {
        map[eventName] = (map[eventName] ?: 0) + 1
    }

    @Synchronized
    fun getAllStats(): Map<String, Map<String, Int>> = byTag.mapValues { it.value.toMap() }
}
