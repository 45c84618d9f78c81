/*
 * Gives prefs.AppPreferences three more names; all three are the same type, not copies.
 */
package helpers

typealias PreferenceHelper = prefs.AppPreferences
typealias PrefHelper = prefs.AppPreferences
typealias PrefsUtils = prefs.AppPreferences
