package extensions

import android.app.Activity
import android.content.Context
import helpers.LocaleHelper
import prefs.AppPreferences
import prefs.preferences

private const val LANGUAGE_OPEN_COUNT = "languageOpenCount"

/** Applies the language [code] to [activity] and the app's resources. */
fun setAppLocale(activity: Activity, code: String) = LocaleHelper.setLocale(activity, code)

/** How many times the language screen was left for the next screen (stored in "castapp"). */
fun getLanguageOpenCount(context: Context): Int = context.preferences.getInt(LANGUAGE_OPEN_COUNT, 0)

fun setLanguageOpenCount(context: Context, count: Int) {
    context.preferences.edit().putInt(LANGUAGE_OPEN_COUNT, count).apply()
}

/** The boolean flag stored under [key] in "castapp" (false when absent). */
fun isFlagEnabled(key: String): Boolean = AppPreferences.sharedPreferences.getBoolean(key, false)
