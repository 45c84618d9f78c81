/*
 * Makes prefs.AppPreferences reachable under the same name from package app.
 */
package app

typealias AppPreferences = prefs.AppPreferences
