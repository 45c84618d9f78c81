/*
 * Pairs a coroutine mutex with an optional subscriber that can be reassigned.
 */
package app.session

import app.subscribers.Subscriber
import kotlinx.coroutines.sync.Mutex

data class Dependency(
    val mutex: Mutex,
    var subscriber: Subscriber? = null
)
