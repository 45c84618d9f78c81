package logging

import android.os.Bundle
import android.util.Log

/** Log lines of the ad code: "<message><value>" under the given tag. */
object AdLogger {
    @JvmStatic
    fun log(message: String, value: Any?, tag: String) {
        Log.d(tag, message + value)
    }

    @JvmStatic
    fun logDebug(message: String, value: Any?, tag: String) {
        Log.d(tag, message + value)
    }

    @JvmStatic
    fun logEvent(message: String, value: Any?, tag: String) {
        Log.i(tag, message + value)
    }

    @JvmStatic
    fun logWarning(message: String, value: Any?, tag: String) {
        Log.w(tag, message + value)
    }

    /** Network extras holding one string, e.g. ("collapsible", "bottom") for a collapsible banner. */
    @JvmStatic
    fun createBundle(key: String, value: String?): Bundle = Bundle().apply { putString(key, value) }

    @JvmStatic
    fun stringBundle(key: String, value: String?): Bundle = createBundle(key, value)
}
