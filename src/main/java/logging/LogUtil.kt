package logging

import android.util.Log

/** Logs "<message><value>" under [tag]. */
object LogUtil {
    @JvmStatic
    fun logConcat(message: String, value: Any?, tag: String) {
        Log.d(tag, message + value)
    }
}

/** Logs "<message><value>" under [tag]. */
object LogUtils {
    @JvmStatic
    fun logJoined(message: String, value: Any?, tag: String) = LogUtil.logConcat(message, value, tag)
}
