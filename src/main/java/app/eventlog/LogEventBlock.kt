package app.eventlog

import android.os.Bundle
import kotlinx.coroutines.CoroutineScope

/**
 * Background part of AppEventLog.logEvent: sends the event to analytics. The bundle carries the
 * event's parameters (none so far); the third argument is the decompiled continuation slot.
 */
class LogEventBlock(
    private val event: String,
    private val bundle: Bundle,
    @Suppress("UNUSED_PARAMETER") continuation: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AppEventLog.lazyValue.value.logEvent(event)
    }
}
