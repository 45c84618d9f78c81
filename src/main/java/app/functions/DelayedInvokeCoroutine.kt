package app.functions

import I2.h_2
import kotlinx.coroutines.delay

/**
 * Calls store.l(), suspends for 1.5 seconds without blocking the thread, then invokes action.
 */
suspend fun delayedInvoke(store: h_2, action: ComponentFactory) {
    store.l()
    delay(1500L)
    action()
}
