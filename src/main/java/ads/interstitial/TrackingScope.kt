/*
 * Holds the shared state for throttled tracking. track launches a ThrottledTrackingCoroutine on
 * the main dispatcher, and that coroutine reads and writes the maps below only while holding
 * mutex.
 */
package ads.interstitial

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

object TrackingScope {
    val scope = CoroutineScope(Dispatchers.Main.immediate)
    val mutex: Mutex = Mutex()
    /**
     * For each tag, the last accepted time in milliseconds for each key.
     */
    val loadTimes: LinkedHashMap<String, LinkedHashMap<Any, Long>> = LinkedHashMap()
    val failTimes: LinkedHashMap<String, MutableSharedFlow<Any>> = LinkedHashMap()

    const val interval: Long = 300L
    /**
     * The buffer of 10 lets up to 10 emits proceed without suspending while subscribers lag. With
     * no subscribers, emitted values are dropped.
     */
    val events = MutableSharedFlow<Pair<String, Any>>(extraBufferCapacity = 10)
    fun track(tag: String, block: Any) {
        scope.launch { ThrottledTrackingCoroutine(tag, block).run() }
    }
}
