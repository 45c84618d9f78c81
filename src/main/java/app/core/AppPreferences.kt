/*
 * Gives prefs.AppPreferences a second name in app.core; both denote one type.
 */
package app.core

typealias AppPreferences = prefs.AppPreferences
