/*
 * Hands the calling coroutine scope and the collector to owner.execute.
 */
package app.dispatch

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.observeCoroutine(owner: ScopedTask, collector: TaskTarget) =
    owner.execute(this, collector)
