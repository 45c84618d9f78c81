package app.appopen

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object AdCache {

    /**
     * Launched work runs on the main thread, and Dispatchers.Main.immediate starts it inline when
     * the caller is already there.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate)

    // Mutex to ensure thread-safe access to cacheMap and tagCache
    private val mutex = Mutex()

    // Stores MutableSharedFlow<AdEvent> per tag
    private val cacheMap = mutableMapOf<String, MutableSharedFlow<AdEvent>>()

    // Filters out duplicate ad requests within 300ms for a tag
    private val tagCache = mutableMapOf<String, MutableMap<AdEvent, Long>>()

    // Shared flow for emitting cache events
    val events = MutableSharedFlow<Pair<String, AdEvent>>(
        replay = 0,
        extraBufferCapacity = 10
    )

    /**
     * Preloads an ad config per tag, avoiding duplicate emissions within 300ms window.
     */
    fun launchPreload(tag: String, config: AdEvent) {
        scope.launch {
            val now = System.currentTimeMillis()

            mutex.withLock {
                // Get or create per-tag dedup cache
                val tagMap = tagCache.getOrPut(tag) { mutableMapOf() }
                // An unseen config reads as 0, so its first preload always passes the 300 ms
                // check. Configs with equal fields count as the same config.
                val lastTime = tagMap[config] ?: 0L

                // Only proceed if at least 300ms have passed since last emission
                if (now - lastTime >= 300L) {
                    // The timestamp is stored before emitting, so a repeat within 300 ms is
                    // dropped even while this emit is suspended.
                    tagMap[config] = now // Update timestamp

                    val flow = cacheMap.getOrPut(tag) {
                        MutableSharedFlow(
                            replay = 0,
                            extraBufferCapacity = 10
                        )
                    }

                    // With no subscribers and no replay, the value is dropped. If a subscriber
                    // falls more than 10 items behind, emit suspends while holding the mutex,
                    // which also blocks getFlowForTag.
                    flow.emit(config)
                    events.emit(Pair(tag, config))
                }
            }
        }
    }

    /**
     * Returns (or creates) the SharedFlow for the given tag.
     */
    suspend fun getFlowForTag(tag: String): MutableSharedFlow<AdEvent> {
        // This uses the same getOrPut as launchPreload, so a subscriber obtained here receives
        // that tag's later preloads.
        return mutex.withLock {
            cacheMap.getOrPut(tag) {
                MutableSharedFlow<AdEvent>(
                    replay = 0,
                    extraBufferCapacity = 10
                )
            }
        }
    }

}
