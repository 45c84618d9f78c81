/*
 * Suspends while the "UX_Cam" stream is collected, handing each value to a UiUpdateCollector.
 */
package app.uxcam

import app.bookmark.AdCacheSlots
import app.holder.DataStoreManager
import app.ui.adapter.UiUpdateCollector

suspend fun uxCamStartCoroutine(source: AdCacheSlots) {
    (source.dataStoreManager as DataStoreManager).observe("UX_Cam").collect(UiUpdateCollector(source, 5))
}
