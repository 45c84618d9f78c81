package prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey

/** Helpers on the "castapp" SharedPreferences store. */

val Context.preferences: SharedPreferences
    get() = getSharedPreferences(AppPreferences.STORE_NAME, Context.MODE_PRIVATE)

fun getStringPreference(context: Context, key: String): String =
    context.preferences.getString(key, "") ?: ""

fun saveStringPreference(context: Context, key: String, value: String?) {
    context.preferences.edit().putString(key, value).apply()
}

fun saveBooleanPreference(context: Context, key: String, value: Boolean) {
    context.preferences.edit().putBoolean(key, value).apply()
}

/** True when [key] is present in the store, whatever its value. */
fun isKeyValueStored(key: String): Boolean = AppPreferences.sharedPreferences.contains(key)

fun Context.getPrefString(key: String): String = preferences.getString(key, "") ?: ""

/** The boolean flag stored under this key (false when absent). */
fun String.isPrefEnabled(): Boolean = AppPreferences.sharedPreferences.getBoolean(this, false)

fun Context.putBoolean(key: String, value: Boolean) {
    preferences.edit().putBoolean(key, value).apply()
}

fun Context.putString(key: String, value: String?) {
    preferences.edit().putString(key, value).apply()
}

fun SharedPreferences.saveBoolean(key: String, value: Boolean) {
    edit().putBoolean(key, value).apply()
}

/** Key of a boolean value in the app's Preferences DataStore. */
fun StoreKey(name: String): Preferences.Key<Boolean> = booleanPreferencesKey(name)
