/*
 * invoke runs c on Dispatchers.Main.immediate through an O_2 built from b's lifecycle a, and
 * suspends until that finishes.
 */
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class t_2(
    @JvmField val b: v_2,
    @JvmField val c: suspend CoroutineScope.() -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val lifecycle = b.a
        withContext(Dispatchers.Main.immediate, O_2(lifecycle, c, null))
    }
}
