/*
 * Throttles tracking per tag and key. Under TrackingScope's mutex, a call that arrives within
 * interval milliseconds of the last accepted call for the same pair is dropped. Otherwise the time
 * is recorded and the key is emitted to that tag's flow and to the shared events flow.
 */
package ads.interstitial

import kotlinx.coroutines.flow.MutableSharedFlow

class ThrottledTrackingCoroutine (
    private val tag: String,
    private val block: Any
) {
    suspend fun run() {
        val now = System.currentTimeMillis()
        val mutex = TrackingScope.mutex
        mutex.lock()

        try {
            // Drop repeats of the same tag and key that arrive within the interval
            val map = TrackingScope.loadTimes.getOrPut(tag) { LinkedHashMap() }
            val prev = map[block] ?: 0L
            // For example, if a call was accepted at 1000, a call at 1200 gives 200 < 300 and
            // returns, while one at 1300 passes. Returning inside try still unlocks through
            // finally.
            if (now - prev < TrackingScope.interval) return
            map[block] = now
            val flow = TrackingScope.failTimes.getOrPut(tag) { MutableSharedFlow(extraBufferCapacity = 10) }
            flow.emit(block)
            TrackingScope.events.emit(Pair(tag, block))
        } finally {
            mutex.unlock()
        }
    }
}
