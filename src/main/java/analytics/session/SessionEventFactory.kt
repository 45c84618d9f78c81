package analytics.session

import android.content.Context
import android.os.Build
import appcontext.AppContextHolder
import com.preference.provider.PreferenceProvider
import common.AbstractSerializer
import device.DeviceInfoProvider
import org.json.JSONObject
import reporting.LogReporter
import reporting.ReportRequest
import reporting.Reporter
import reporting.ReporterFactory
import screens.ScreenTracker
import analytics2.EventRecord
import sessiondata.SessionClock
import analytics2.SessionComponent
import analytics2.SessionRecorder
import sessiondata.SettingsData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * Every request gets a new LogReporter, whatever the request holds.
 */
class SessionEventFactory(val context: Context) : ReporterFactory {

    /**
     * The map is ignored.
     */
    constructor(context: Context, map: HashMap<*, *>) : this(context)

    override fun createReporter(request: ReportRequest): Reporter {
        return LogReporter(context, 1)
    }

    companion object {
        private var instance: SessionEventFactory? = null

        /**
         * Synchronized so that concurrent first calls create a single instance. Throws
         * IllegalStateException while PreferenceProvider.context is null, and never returns null
         * otherwise.
         */
        @Synchronized
        fun getInstance(): SessionEventFactory? {
            if (instance == null) {
                val context = PreferenceProvider.context
                    ?: throw IllegalStateException("context == null")
                instance = SessionEventFactory(context, HashMap<Any?, Any?>())
            }
            return instance
        }
    }

    fun buildEntry(tag: String, logLevel: String?, map: HashMap<*, *>?): EventRecord {
        // A new formatter per call, since SimpleDateFormat is not thread-safe. Locale.US keeps the
        // digits ASCII.
        val timestamp = SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss.SSS",
            Locale.US
        ).format(Date())
        val uniqueUserId = AbstractSerializer.generateUniqueId(context)
        val currentTimeline = AppContextHolder.elapsedSince(SessionClock.start)
        if (SessionComponent.instance == null) {
            if (ScreenTracker.instance == null) {
                ScreenTracker.instance = ScreenTracker()
            }
            val screenTracker = ScreenTracker.instance!!
            if (DeviceInfoProvider.instance == null) {
                DeviceInfoProvider.instance = DeviceInfoProvider()
            }
            val deviceInfoProvider = DeviceInfoProvider.instance!!
            SessionComponent.instance = SessionComponent(screenTracker, deviceInfoProvider)
        }
        val sessionComponent = SessionComponent.instance!!
        val currentScreen = sessionComponent.screens().currentScreen()
        val uuid = SettingsData.sessionId
        if (SessionRecorder.instance == null) {
            val sharedPreferences = context.getSharedPreferences("UXCamPreferences", 0)
            SessionRecorder.instance = SessionRecorder(sharedPreferences)
        }
        val sessionRecorder = SessionRecorder.instance!!
        val sessionId = SettingsData.sessionId
        val sessionIds = sessionRecorder.sessionIds
        // If the current session is absent or null, the last stored id is used. An empty list
        // gives -1, and the read below yields an empty string.
        var lastIndex = sessionIds.size - 1
        if (sessionId != null) {
            var found = false
            // There is no break, so the last match wins. For example, ids [a, b, c] with current c
            // give index 2, and the previous session is b. A match at index 0 gives -1, and the
            // read yields an empty string.
            for (i in sessionIds.indices) {
                if (sessionIds[i] == sessionId) {
                    lastIndex = i
                    found = true
                }
            }
            // the entry before the current session is the previous one
            if (found) {
                lastIndex--
            }
        }
        val previousSession = sessionIds.getOrNull(lastIndex) ?: ""
        // A null map gives an empty JSON object.
        val session = JSONObject(map ?: HashMap<Any?, Any?>())
        val currentTime = System.currentTimeMillis()
        val androidVersion = Build.VERSION.RELEASE
        val model = Build.MODEL
        val deviceModel = AppContextHolder.deviceInfo(context).first
        val packageName = context.packageName
        return EventRecord(
            timestamp,
            tag,
            uniqueUserId,
            logLevel,
            currentTimeline,
            currentScreen ?: "",
            previousSession,
            uuid ?: "",
            session,
            currentTime,
            deviceModel,
            packageName
        )
    }

}
