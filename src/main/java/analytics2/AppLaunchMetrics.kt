/*
 * Holds the timings and start type of one app launch and flattens them into a four-entry map keyed
 * by field name, with the start type first.
 */
package analytics2

import tuple.KeyValuePair
import collect.MapBuilder

data class AppLaunchMetrics(
    var timeToStart: Long = 0L,
    var timeToInitialDisplay: Long = 0L,
    var timeToInteractive: Long = 0L,
    var startType: String
) {
    fun toMap(): Map<String, Any?> {
        return MapBuilder.mapOf(
                KeyValuePair("startType", startType),
                KeyValuePair("timeToStart", timeToStart),
                KeyValuePair("timeToInitialDisplay", timeToInitialDisplay),
                KeyValuePair("timeToInteractive", timeToInteractive)
        )
    }
}
