package app.eventlog

import android.os.Bundle
import android.util.Log
import analytics.AnalyticsLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Centralized event logging.
 * Stores events in memory and logs them to Logcat.
 */
abstract class AppEventLog {
  companion object {
    val events = mutableListOf<String>()
    val listeners: MutableSet<(List<String>) -> Unit> = CopyOnWriteArraySet()
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val lazyValue = lazy { AnalyticsLogger }

    /** A new listener gets the events logged so far at once, then a snapshot on each new event. */
    fun addListener(listener: (List<String>) -> Unit) {
      listeners.add(listener)
      listener(synchronized(events) { events.toList() })
    }

    fun removeListener(listener: (List<String>) -> Unit) {
      listeners.remove(listener)
    }

    /**
     * Log an app event with timestamp
     */
    fun logEvent(event: String) {
      // A new SimpleDateFormat per call, since instances aren't thread-safe. Output looks like
      // "[14:03:07.125] event".
      val timestamp = SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).format(System.currentTimeMillis())
      val logMessage = "[$timestamp] $event"

      // Log to Logcat
      Log.d("APP_EVENT_LOG", logMessage)

      // Store locally
      synchronized(events) {
        events.add(logMessage)
        // Keep only last 500 events
        if (events.size > 500) {
          events.removeAt(0)
        }
      }

      // Notify listeners with a snapshot of the events
      val snapshot = synchronized(events) {
        events.toList()
      }
      // Listeners run on the calling thread, after the events lock is released.
      listeners.forEach { it(snapshot) }

      // Hand the event to a background coroutine
      val bundle = Bundle()
      scope.launch(block = LogEventBlock(event, bundle, null))
    }
  }
}
