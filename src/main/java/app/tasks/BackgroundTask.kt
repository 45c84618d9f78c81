/*
 * Runs periodic timer work whose behaviour depends on mode. Mode 0 finishes or cancels an endpoint
 * search's pending searches under that set's lock. Every other mode polls the current activity's
 * orientation and posts an event to a SessionRecorder when the orientation changes.
 */
package app.tasks

import analytics2.SessionRecorder
import analytics2.Settings2
import android.app.Activity
import android.content.Context
import app.ads.di.AdsServiceLocator
import logging.Logger2
import appstate.AppContextHolder
import org.apache.thrift.TException
import java.util.ArrayList
import java.util.TimerTask

class BackgroundTask(val target: Any?, val mode: Int) : TimerTask() {
    override fun run() {
        when (mode) {
            0 -> {
                val search = target as EndpointSearch
                synchronized(search.pendingSearches) {
                    try {
                        Logger2.debug(
                            "EndpointDiscoveryService",
                            String.format("Complete search for: %s", search.pendingSearches),
                            null
                        )
                        // With nothing pending, the search finishes at once; otherwise the client
                        // gets a copy, so later changes to the pending set don't affect the list
                        // being cancelled.
                        if (search.pendingSearches.isEmpty()) {
                            search.finishSearch(null)
                        } else {
                            val copy = ArrayList(search.pendingSearches)
                            search.discoveryClient.cancelSearches(copy)
                        }
                    } catch (e: TException) {
                        // After a failed cancel, the pending set is cleared before finishing so
                        // the search ends empty.
                        Logger2.error("EndpointDiscoveryService", "Exception in canceling searches", e)
                        search.pendingSearches.clear()
                        search.finishSearch(null)
                    }
                }
            }

            else -> {
                try {
                    val context: Context? = AppContextHolder.currentActivity() as Activity?
                    if (!Settings2.paused && context != null) {
                        val orientation = context.resources.configuration.orientation
                        if (AdsServiceLocator.instance == null) {
                            AdsServiceLocator.instance = AdsServiceLocator()
                        }
                        val locator = AdsServiceLocator.instance!!
                        val consentManager = locator.consentManager
                        // Only react to a real orientation change while tracking is not locked
                        if (consentManager.lastOrientation != orientation && !consentManager.locked) {
                            consentManager.lastOrientation = orientation
                            (target as SessionRecorder).eventQueue.post(10, 0F, 0F)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

}
