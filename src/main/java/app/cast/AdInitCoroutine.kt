package app.cast

import app.ads4.AdServices
import kotlinx.coroutines.CoroutineScope

/**
 * Same premium flow as AdStartCoroutine, collected by ConnectionFlagCollector with no activity.
 */
internal class AdInitCoroutine : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AdServices.premiumPurchaseFlow.collect(ConnectionFlagCollector.INSTANCE)
    }
}
