/*
 * Makes PreferenceHelper another name for prefs.AppPreferences, so both names mean one type.
 */
package helper

typealias PreferenceHelper = prefs.AppPreferences
