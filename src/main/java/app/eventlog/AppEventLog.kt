package app.eventlog

import android.os.Bundle
import android.util.Log
import ha.x_2
import oa.d_2
import wa.o_2
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Centralized event logging.
 * Stores events in memory and logs them to Logcat.
 */
abstract class AppEventLog {
  companion object {
    val events = mutableListOf<String>()
    val listeners = mutableSetOf<(List<String>) -> Unit>()
    val scope = x_2.b(X9.a_2.C(x_2.d(), d_2.c))
    val lazyValue = u2.a_2.A(o_2(3))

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
        I9.l.p0(events)
      }
      // Listeners run on the calling thread, after the events lock is released.
      listeners.forEach { it(snapshot) }

      // Hand the event to a background coroutine
      val bundle = Bundle()
      x_2.u(scope, null, LogEventBlock(event, bundle, null), 3)
    }
  }
}
