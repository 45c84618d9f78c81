/*
 * Lets code in package common refer to prefs.AppPreferences by this name.
 */
package common

typealias AppPreferences = prefs.AppPreferences
