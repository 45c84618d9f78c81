package app.logging

import android.util.Log

/** Tagged log calls with an optional throwable. */
object Logger2 {
    @JvmStatic
    fun debug(tag: String, message: String, error: Throwable?) {
        Log.d(tag, message, error)
    }

    @JvmStatic
    fun log(tag: String, message: String, error: Throwable?) {
        Log.i(tag, message, error)
    }

    @JvmStatic
    fun error(tag: String, message: String, error: Throwable?) {
        Log.e(tag, message, error)
    }

    @JvmStatic
    fun logError(tag: String, message: String, error: Throwable?) = error(tag, message, error)

    @JvmStatic
    fun isEmpty(value: String?): Boolean = value.isNullOrEmpty()

    /** Short description of [value] for a log line: its class name and identity hash. */
    @JvmStatic
    fun describe(value: Any?): String =
        if (value == null) "null" else value.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(value))
}
