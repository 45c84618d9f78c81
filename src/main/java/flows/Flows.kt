package flows

import kotlinx.coroutines.flow.Flow

/** Collects this flow, handing each value to [action]. */
suspend fun <T> Flow<T>.collectFlow(action: suspend (T) -> Unit) {
    collect { action(it) }
}
