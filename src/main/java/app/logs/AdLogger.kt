package app.logs

import android.os.Bundle

/** The ad log helpers of [logging.AdLogger], under the name the Java ad code imports. */
object AdLogger {
    @JvmStatic
    fun logConcat(message: String, value: Any?, tag: String) = logging.AdLogger.log(message, value, tag)

    @JvmStatic
    fun log(message: String, value: Any?, tag: String) = logging.AdLogger.log(message, value, tag)

    @JvmStatic
    fun createBundle(key: String, value: String?): Bundle = logging.AdLogger.createBundle(key, value)
}
