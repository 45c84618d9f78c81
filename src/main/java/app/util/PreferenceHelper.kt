/*
 * In app.util, PreferenceHelper is just prefs.AppPreferences under another name.
 */
package app.util

typealias PreferenceHelper = prefs.AppPreferences
