/*
 * Immutable analytics event value. equals and hashCode cover all twelve constructor fields, and
 * toString renders the event as a JSON object. That JSON also carries fixed platform and SDK
 * values plus the device's model and OS release.
 */
package analytics2

import android.os.Build
import org.json.JSONObject

class EventRecord(
    private val date: String,
    private val tag: String,
    private val deviceId: String,
    private val logLevel: String,
    private val timeline: Float,
    private val screen: String,
    private val category: String,
    private val sessionId: String,
    private val params: JSONObject,
    private val time: Long,
    private val appVersion: String,
    private val bundleIdentifier: String
) {
    /**
     * timeline is compared with Float compareTo instead of ==, so NaN matches NaN while 0.0f and
     * -0.0f count as different.
     */
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is EventRecord -> false
        else -> date == other.date && tag == other.tag && deviceId == other.deviceId &&
            logLevel == other.logLevel && timeline.compareTo(other.timeline) == 0 &&
            screen == other.screen && category == other.category && sessionId == other.sessionId &&
            params == other.params && time == other.time &&
            appVersion == other.appVersion && bundleIdentifier == other.bundleIdentifier
    }

    override fun hashCode(): Int {
        // Standard 31-multiplier fold: each step is 31 * previous + the next field's hash, in the
        // order date, tag, deviceId, logLevel, timeline, screen, category, sessionId.
        val result = 31 * (
            31 * (
                31 * (
                    31 * (
                        31 * (
                            31 * (date.hashCode() * 31 + tag.hashCode()) + deviceId.hashCode()
                            ) + logLevel.hashCode()
                        ) + java.lang.Float.hashCode(timeline)
                    ) + screen.hashCode()
                ) + category.hashCode()
            ) + sessionId.hashCode()
        val result2 = 31 * (31 * result + params.hashCode()) + java.lang.Long.hashCode(time)
        // platform 1 and sdk version "3.7.4" are hashed alongside the device fields
        val result3 = 31 * (31 * (31 * (31 * (31 * result2 + 1.hashCode()) + "3.7.4".hashCode()) + Build.VERSION.RELEASE.hashCode()) + Build.MODEL.hashCode()) + appVersion.hashCode()
        return 31 * result3 + bundleIdentifier.hashCode()
    }

    override fun toString(): String {
        // category takes part in equals and hashCode but is not written here, so two records that
        // differ only by category print identically.
        val result = JSONObject().apply {
            put("date", date)
            put("timeline", timeline)
            put("logLevel", logLevel)
            put("tag", tag)
            put("params", params)
            // The keys are spelled deviceID and sessionID, unlike the field names.
            put("deviceID", deviceId)
            put("sessionID", sessionId)
            put("screen", screen)
            put("platform", 1)
            put("sdkVersion", "3.7.4")
            put("deviceModel", Build.MODEL)
            put("time", time)
            put("appVersion", appVersion)
            put("os", Build.VERSION.RELEASE)
            put("bundleIdentifier", bundleIdentifier)
        }
        return result.toString()
    }
}
