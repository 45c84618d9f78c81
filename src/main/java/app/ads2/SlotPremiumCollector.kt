/*
 * Feeds the premium flag into one AdSlotManager: each value is stored in its refreshStarted field,
 * and the slot's ads are torn down on the main thread.
 */
package app.ads2

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/** Follows the premium flag for one native/banner slot (kind 3 of UiUpdateCollector). */
class SlotPremiumCollector(private val unit: AdSlotManager) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        val new = value
        val old = unit.refreshStarted
        unit.refreshStarted=new
        // Only a false-to-true change tears down; a repeated true or a return to false just
        // updates the field.
        if (new && !old) {
            Log.d("AdSlotManager", "User became premium — destroying and stopping ads for tag=${unit.config.tag}")
            withContext(Dispatchers.Main) {
                unit.destroyAndStopAds()
            }
        }
    }
}
