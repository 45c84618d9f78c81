/*
 * Makes PreferenceHelper another name for prefs.AppPreferences; no new type exists.
 */
package app.helpers

typealias PreferenceHelper = prefs.AppPreferences
