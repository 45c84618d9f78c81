/*
 * Typed reads and writes on whatever SharedPreferences the source lambda returns. Writes use
 * apply, which updates memory at once and writes to disk in the background. Reads fall back to the
 * given default, or to false for booleans.
 */
package prefs

import android.content.SharedPreferences
import android.util.Log

/**
 * Typed reads and writes on a SharedPreferences store. AdDataFill writes the fetched remote
 * config values through put (Boolean, Int, Long) and putString (String); the screens read them
 * back.
 */
class PreferenceStore(private val source: () -> SharedPreferences) {
    /**
     * Evaluated on every access, so each call uses the store that source returns at that moment.
     */
    val preferences: SharedPreferences get() = source()

    fun put(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()
    fun put(key: String, value: Int) = preferences.edit().putInt(key, value).apply()
    fun put(key: String, value: Long) = preferences.edit().putLong(key, value).apply()
    fun putString(key: String, value: String?) = preferences.edit().putString(key, value).apply()

    fun getBoolean(key: String): Boolean = preferences.getBoolean(key, false)
    fun getBoolean(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)
    fun isEnabled(key: String): Boolean = preferences.getBoolean(key, false)
    /**
     * getString may return null, so the elvis keeps the result non-null by falling back to
     * defaultValue.
     */
    fun getString(key: String, defaultValue: String): String = preferences.getString(key, defaultValue) ?: defaultValue
    fun getInt(key: String, defaultValue: Int): Int = preferences.getInt(key, defaultValue)
    fun getLong(key: String, defaultValue: Long): Long = preferences.getLong(key, defaultValue)

    companion object {
        // Logs at error level with the stack trace of error and rethrows nothing.
        fun logTypeMismatch(key: String, expectedType: String, error: Throwable) {
            Log.e("PreferenceStore", "Value of '$key' is not of type $expectedType", error)
        }
    }
}
