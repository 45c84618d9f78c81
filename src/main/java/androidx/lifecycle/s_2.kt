/*
 * When a's state is already DESTROYED, construction cancels job and runs a() at once; otherwise it
 * passes c to a.a. c must be declared above init so that it exists by then.
 */
package androidx.lifecycle

import kotlinx.coroutines.Job
import observer.StateObserver

class s_2(@JvmField val a: r_2, @JvmField val b: i_2, job: Job) {
    @JvmField
    val c: StateObserver = StateObserver(1, this, job)

    init {
        if ((a as C).d == q_2.DESTROYED) {
            job.cancel(null)
            a()
        } else {
            a.a(c)
        }
    }

    /**
     * Passes c to a.b, then sets b.b to true before calling b.a().
     */
    fun a() {
        a.b(c)
        val queue = b

        queue.b = true
        queue.a()
    }
}
