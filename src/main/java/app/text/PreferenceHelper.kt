/*
 * Lets app.text code call prefs.AppPreferences by the name PreferenceHelper.
 */
package app.text

typealias PreferenceHelper = prefs.AppPreferences
