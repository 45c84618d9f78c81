/*
 * Wraps one value in a: a fresh AtomicReference holding null, a given S_2, or a PagerHost built
 * from a store, a factory and default extras.
 */
package androidx.lifecycle

import host.PagerHost
import java.util.concurrent.atomic.AtomicReference
import viewmodel.ViewModelExtras

class p0_2 {
    @JvmField
    val a: Any

    companion object {
        @JvmField
        val b = o0_2(0)
    }

    constructor() {
        a = AtomicReference<Any?>(null)
    }

    constructor(value: S_2) {
        this.a = value
    }

    constructor(store: q0_2, factory: m0_2, defaultCreationExtras: ViewModelExtras) {
        val h = PagerHost(store, factory, defaultCreationExtras)

        a = h
    }
}
