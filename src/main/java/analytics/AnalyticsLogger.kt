package analytics

import android.util.Log
import prefs.AppPreferences
import java.util.Collections

/**
 * Records the app's analytics events. Firebase Analytics needs a Firebase app configured from the
 * project's google-services.json, which the tree lacks, so every event is kept in [events] (oldest
 * first) and written to the log. Screen views are recorded as
 * events named "screen_view:<screen>".
 */
object AnalyticsLogger {
    private const val TAG = "AnalyticsLogger"
    private const val ONCE_PREFIX = "analytics_once_"

    /** Every event recorded since the process started, in order. */
    val events: MutableList<String> = Collections.synchronizedList(mutableListOf<String>())

    /** The screen most recently reported. */
    @Volatile
    var lastScreen: String? = null
        private set

    fun logEvent(name: String) {
        events.add(name)
        Log.d(TAG, "event: $name")
    }

    /** Logs [name] only the first time it is seen on this install (remembered in "castapp"). */
    fun logEventOnce(name: String) {
        val prefs = AppPreferences.sharedPreferences
        val key = ONCE_PREFIX + name
        if (prefs.getBoolean(key, false)) return
        prefs.edit().putBoolean(key, true).apply()
        logEvent(name)
    }

    fun log(name: String) = logEvent(name)
    fun trackEvent(name: String) = logEvent(name)

    fun logScreenView(screen: String) {
        lastScreen = screen
        logEvent("screen_view:$screen")
    }

    fun logScreen(screen: String) = logScreenView(screen)
    fun logScreenEvent(screen: String) = logScreenView(screen)
    fun setScreen(screen: String) = logScreenView(screen)
    fun setCurrentScreen(screen: String) = logScreenView(screen)
}

/** Records the event [name] (see [AnalyticsLogger.logEvent]). */
fun logEvent(name: String) = AnalyticsLogger.logEvent(name)
