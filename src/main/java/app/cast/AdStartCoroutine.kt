/*
 * Collects the premium-purchase flow with a kind 0 ActionCollector, so each emitted flag updates
 * premium and ad state for the given activity and message.
 */
package app.cast

import app.ads4.AdServices
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import kotlinx.coroutines.CoroutineScope

internal class AdStartCoroutine(@JvmField val activity: MainActivity, val message: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AdServices.premiumPurchaseFlow.collect(ActionCollector(0, activity, message))
    }
}
