/*
 * Cancels its coroutine context when a is already DESTROYED at construction. On any event received
 * through d, a state at or below DESTROYED makes it pass itself to a.b and cancel the context.
 */
package androidx.lifecycle

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class v_2(@JvmField val a: r_2, override val coroutineContext: CoroutineContext) : y_2, CoroutineScope {
    init {
        if ((a as C).d == q_2.DESTROYED) {
            coroutineContext.cancel(null)
        }
    }

    override fun d(source: A_2, event: p_2) {
        val lifecycle = a
        if ((lifecycle as C).d.compareTo(q_2.DESTROYED) <= 0) {
            lifecycle.b(this)
            coroutineContext.cancel(null)
        }
    }
}
