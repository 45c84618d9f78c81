/*
 * Makes prefs.AppPreferences reachable under the same name from package a.
 */
package a

typealias AppPreferences = prefs.AppPreferences
