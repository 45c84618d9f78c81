/*
 * Wraps one untyped delegate, delta, whose expected type depends on the method called: header
 * filter rules, a Paint, an event session, SharedPreferences, a settings cache File or a start-up
 * callback. Each method casts delta when it uses it, so an instance serves only the methods that
 * match the object it was built with, and any other call fails with a cast or null error. Network
 * metrics become JSON with filtered headers. Events are trimmed to configured limits before they
 * join the session's event list, and frames are drawn over a black background.
 */
package analytics2

import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.Log
import common.AdLogger
import core.AppContextHolder
import device.DeviceInfoProvider
import frames.FrameSource
import prefs.PreferenceHelper
import tracking.AnalyticsSink
import java.io.File
import java.io.FileInputStream
import java.lang.reflect.InvocationHandler
import java.net.MalformedURLException
import java.net.URL
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.regex.Pattern
import org.chromium.support_lib_boundary.WebViewStartUpCallbackBoundaryInterface
import org.chromium.support_lib_boundary.WebViewStartUpResultBoundaryInterface
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AnalyticsWrapper() : AnalyticsSink, WebViewStartUpCallbackBoundaryInterface {
    companion object {
        @JvmStatic
        fun byteLength(string: String): Int {
            // Counts UTF-8 bytes rather than characters, so "é" measures 2; the event size limits
            // below compare against this count.
            return string.toByteArray(StandardCharsets.UTF_8).size
        }

        @JvmStatic
        fun logWrongType(name: String?, type: String?, e: ClassCastException?) {
            // Used by the preference getters to log a stored value whose type differs from the one
            // requested.
            Log.e("PowerPreference", "The value of {$name} key is not a $type.", e)
        }
    }

    /**
     * Each method casts this to the type it needs, so it must hold that type before the call.
     */
    @JvmField
    var delta: Any? = null

    constructor(delta: Any?) : this() {
        this.delta = delta
    }

    /**
     * Converts each header pair to a {key, value} object with both sides lowercased using the
     * English locale. A header is left out if any of delta's patterns finds a match in its key.
     */
    fun headersToJson(headers: Da.z_2?): JSONArray {
        val jsonArray = JSONArray()
        val it: Iterator<*> = headers!!.iterator()
        while (it.hasNext()) {
            val pair = it.next() as H9.j_2<*, *>?
            val json = JSONObject()
            val key = (pair!!.a as String).lowercase(Locale.ENGLISH)
            val value = (pair.b as String).lowercase(Locale.ENGLISH)
            try {
                json.put("key", key)
                json.put("value", value)
            } catch (e: JSONException) {
            }
            // One matching pattern is enough to drop the header, and matching runs on the
            // lowercased key, so patterns have to expect lowercase text.
            var skip = false
            for (rule in (delta as Da.u_2?)!!.a as ArrayList<Pattern>) {
                if (rule.matcher(key).find(0)) skip = true
                rule.toString()
            }

            if (skip) continue
            jsonArray.put(json)
        }
        return jsonArray
    }

    /**
     * Records only the host part of the request URL, and a malformed URL is rethrown as an
     * unchecked exception. The protocol, status, timing, size and message fields are written as
     * fixed values.
     */
    fun networkMetricsToJson(networkMetrics: Da.L_2?): JSONObject {
        val requestUrl = networkMetrics!!.a
        val host: String?
        try {
            host = URL(requestUrl.h).host
        } catch (e: MalformedURLException) {
            throw RuntimeException(e)
        }
        // any entry in this list makes the call fail
        val unsupported = (delta as Da.u_2?)!!.b.iterator()
        if (unsupported.hasNext()) {
            throw AdLogger.unexpectedElement(unsupported)
        }
        val httpVerb = networkMetrics.b
        val json = JSONObject()
        try {
            json.put("protocol", "")
            json.put("requestUrl", host)
            json.put("httpVerb", httpVerb)
            json.put("httpStatusCode", "-1")
            json.put("callDurationMs", -1)
            json.put("responseSizeBytes", -1)
            json.put("sentRequestAt", -1)
            json.put("receivedResponseAt", -1)
            json.put("requestHeaders", headersToJson(networkMetrics.c))
            json.put("throwableMessage", "")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return json
    }

    /**
     * Fills the whole canvas with black, then draws the given bitmap at the origin. If no bitmap
     * is given, it uses the current placeholder from the service locator.
     */
    fun drawFrame2(canvas: Canvas, bitmap: Bitmap?) {
        val paint = delta as Paint?
        paint!!.setColor(Color.BLACK)
        canvas.drawRect(0f, 0f, canvas.getWidth().toFloat(), canvas.getHeight().toFloat(), paint)
        var drawMe = bitmap
        if (drawMe == null) {
            // Builds the locator singleton on first use, creating the frame source and device info
            // singletons first if they do not exist yet.
            if (AdsServiceLocator.instance == null) {
                if (FrameSource.instance == null) {
                    FrameSource.instance = FrameSource()
                }
                val frameSource = FrameSource.instance!!
                if (DeviceInfoProvider.instance == null) {
                    DeviceInfoProvider.instance = DeviceInfoProvider()
                }
                val deviceInfoProvider = DeviceInfoProvider.instance!!
                AdsServiceLocator.instance = AdsServiceLocator(frameSource, deviceInfoProvider)
            }
            drawMe = AdsServiceLocator.instance!!.settings.current().placeholder as Bitmap?
        }
        // A recycled bitmap cannot be drawn, so it is skipped and only the black fill remains.
        if (drawMe != null && !drawMe.isRecycled) canvas.drawBitmap(drawMe, 0f, 0f, null)

        // touches the shared timer so its holder is initialized
        TimerHolder.timer
    }

    fun addGestureEvent(
        rageTap: String?, tsUnixMlsDevice: Float, props: HashMap<String?, String?>?
    ) {
        Trace.tag("rageClickDetector")
        props.toString()
        // For rage taps the activity comes from props, which must then be non-null; other gestures
        // use the session's current screen name.
        val activity =
            if ("rageTap" == rageTap) props!!["activity"] else (delta as EventSession).screenName
        val event = GestureEvent(
            rageTap, tsUnixMlsDevice, activity, props
        )
        event.flagged = true
        (delta as EventSession).gestures.add(event)
    }

    /**
     * Writes the event's fields into props and appends props to the session's JSON events. A null
     * name returns without any change.
     */
    fun fillEvent(eventName: String?, props: JSONObject, args: MutableMap<*, *>?) {
        val session = delta as EventSession?
        if (eventName == null) return
        try {
            val trim = JSONObject()
            val limits =
                Settings.limits
            // Settings.limits holds, in order, the maximum number of stored events, the maximum
            // properties per event and the maximum byte length of a property key or value.
            val maxStored = limits[0]
            val maxProps = limits[1]
            val maxLen = limits[2]
            // If the session already holds maxStored events, or the name is over 255 UTF-8 bytes,
            // no properties are copied. The event is still appended, with an empty properties
            // object.
            if (session!!.events.size < maxStored && byteLength(eventName) <= 255) {
                var i = 0
                // With maxProps 3 and five arguments, properties holds only _UXCam_Overload, set
                // to "Too many properties in this event: 5. Limit is 3."
                if (args != null && args.size > maxProps) {
                    val exceeded = "Too many properties in this event: " + args.size +
                            ". Limit is " + maxProps + "."
                    trim.put("_UXCam_Overload", exceeded)
                    Trace.tag("UXCam").log(exceeded)
                } else if (args != null) for (entry in args.entries) {
                    if (i >= maxProps) {
                        entry.key.toString()
                        entry.value.toString()
                    } else if (byteLength(entry.key.toString()) > maxLen) {
                        entry.key.toString()
                        entry.value.toString()
                    } else if (byteLength(entry.value.toString()) > maxLen) {
                        entry.key.toString()
                        entry.value.toString()
                    } else {
                        trim.put(entry.key.toString(), entry.value.toString())
                    }
                    i++
                }
            }
            // With an empty name, props keeps whatever name it already had.
            if (eventName.isNotEmpty()) props.put("name", eventName)
            props.put("properties", trim)
            props.put("screen", session.screenName)
            props.put("timeStamp", System.currentTimeMillis())
            // The timeline is measured from the session clock's zero timestamp only after a
            // configuration change; otherwise it is written as 0.0.
            props.put(
                "timeline",
                if (SessionState.configurationChanged) AppContextHolder.getTimeline(SessionClock.timelineZeroTS).toDouble() else 0.0
            )
            session.jsonEvents.put(props)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Defaults to true. If the stored value is not a boolean, the error is logged and true is
     * returned.
     */
    fun getBoolean(name: String?): Boolean {
        try {
            return (delta as SharedPreferences?)!!.getBoolean(name, true)
        } catch (e: ClassCastException) {
            logWrongType(name, "Boolean", e)
        }
        return true
    }

    /**
     * As in getBoolean, a value of the wrong type is logged and defaultValue is returned.
     */
    fun getString(name: String?, defaultValue: String?): String? {
        try {
            return (delta as SharedPreferences?)!!.getString(name, defaultValue)
        } catch (e: ClassCastException) {
            logWrongType(name, "String", e)
        }
        return defaultValue
    }

    /**
     * Both setters return this so calls can be chained; saveString writes asynchronously through
     * apply.
     */
    fun saveBoolean(name: String?, value: Boolean): AnalyticsWrapper {
        PreferenceHelper.putBoolean(delta as SharedPreferences?, name, value)
        return this
    }

    fun saveString(name: String?, value: String?): AnalyticsWrapper {
        (delta as SharedPreferences?)!!.edit().putString(name, value).apply()
        return this
    }

    /**
     * Returns the cached settings parsed as JSON. It returns null when delta's file is missing or
     * when reading or parsing throws, and the finally block runs on every path.
     */
    fun loadCachedSettings(): JSONObject? {
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null)
        }
        var fromFile: FileInputStream? = null
        return try {
            val cachedSettings = delta as File?
            if (cachedSettings!!.exists()) {
                fromFile = FileInputStream(cachedSettings)
                JSONObject(o6.f_2.i(fromFile))
            } else {
                if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                    Log.v("FirebaseCrashlytics", "Settings file does not exist.", null)
                }
                null
            }
        } catch (e: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e)
            null
        } finally {
            o6.f_2.b(fromFile, "Error while closing settings cache file.")
        }
    }

    /**
     * Start Up Initialization succeeded
     * @param result the result of the async initialization
     */
    override fun onSuccess(result: InvocationHandler?) {
        val resultBoundaryInterface =
            Ya.b_2.i(
                WebViewStartUpResultBoundaryInterface::class.java, result
            ) as WebViewStartUpResultBoundaryInterface
        // The start-up result wraps the boundary interface and is passed on to delta's onSuccess.
        val startUpResult = s3.j_2(0)
        startUpResult.a = resultBoundaryInterface
        val locations = resultBoundaryInterface.blockingStartUpLocations
        val versions = ArrayList<z2.e_2?>()
        for (location in locations) {
            versions.add(z2.e_2())
        }
        (this.delta as l6.d_2?)!!.onSuccess(startUpResult)
    }
}
