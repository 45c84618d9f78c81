/*
 * Base package code reaches prefs.AppPreferences through the PreferenceHelper alias.
 */
package base

typealias PreferenceHelper = prefs.AppPreferences
