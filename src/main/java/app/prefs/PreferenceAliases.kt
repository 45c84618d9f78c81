/*
 * Gives prefs.AppPreferences two names in app.prefs, AppPreferences and PreferenceHelper.
 */
package app.prefs

typealias AppPreferences = prefs.AppPreferences
typealias PreferenceHelper = prefs.AppPreferences
