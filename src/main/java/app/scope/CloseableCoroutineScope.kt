/*
 * Scope over the given context whose close() hands that context and null to
 * CoroutineLauncher.cancel, so it works with use blocks.
 */
package app.scope

import coroutines.IoDispatcher
import concurrency.CoroutineLauncher
import concurrency.CoroutineScope

class CloseableCoroutineScope(
    override val coroutineContext: IoDispatcher,
) : CoroutineScope, AutoCloseable {

    override fun close() {
        CoroutineLauncher.cancel(coroutineContext, null)
    }
}
