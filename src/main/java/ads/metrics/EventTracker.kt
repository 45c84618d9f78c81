/*
 * Counts ad events by name in two process-wide maps: one global tally and one tally per tag. Every
 * record method bumps the same event name in both maps, and creates a tag's map the first time
 * that tag is seen. As a result, each global count equals the sum of that event's counts over all
 * tags. LinkedHashMap keeps first-seen order, so events and tags iterate in the order they first
 * occurred.
 */
package ads.metrics

import java.util.LinkedHashMap

object EventTracker {

    /**
     * Event name to total count across all tags.
     */
    val globalCounts = LinkedHashMap<String, Int>()
    /**
     * Tag to its own event-name-to-count map, filled lazily.
     */
    val tagCounts = LinkedHashMap<String, MutableMap<String, Int>>()

    fun increment(eventName: String, map: MutableMap<String, Int>) {
        // An absent key counts as 0, so the first call stores 1.
        map[eventName] = (map[eventName] ?: 0) + 1
    }


    fun recordClicked(tag: String) {
        increment("Clicked", globalCounts)
        // getOrPut creates and stores an empty map for a new tag before counting into it.
        increment("Clicked", tagCounts.getOrPut(tag) { mutableMapOf() })
    }

    fun recordClosed(tag: String) {
        increment("Closed", globalCounts)
        increment("Closed", tagCounts.getOrPut(tag) { mutableMapOf() })
    }

    fun recordImpression(tag: String) {
        increment("Impression", globalCounts)
        increment("Impression", tagCounts.getOrPut(tag) { mutableMapOf() })
    }

    fun recordFailed(tag: String) {
        increment("Failed", globalCounts)
        increment("Failed", tagCounts.getOrPut(tag) { mutableMapOf() })
    }

    fun recordLoaded(tag: String) {
        increment("Loaded", globalCounts)
        increment("Loaded", tagCounts.getOrPut(tag) { mutableMapOf() })
    }

    fun recordOpened(tag: String) {
        increment("Opened", globalCounts)
        increment("Opened", tagCounts.getOrPut(tag) { mutableMapOf() })
    }

    fun recordRequestAttempted(tag: String) {
        increment("Requests Attempted", globalCounts)
        increment("Requests Attempted", tagCounts.getOrPut(tag) { mutableMapOf() })
    }

    fun recordRequestSent(tag: String) {
        increment("Requests Sent", globalCounts)
        increment("Requests Sent", tagCounts.getOrPut(tag) { mutableMapOf() })
    }
}
