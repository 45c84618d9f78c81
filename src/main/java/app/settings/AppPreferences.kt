/*
 * Makes prefs.AppPreferences usable from app.settings under the same name.
 */
package app.settings

typealias AppPreferences = prefs.AppPreferences
