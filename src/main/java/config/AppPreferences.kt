/*
 * Lets code in package config refer to prefs.AppPreferences by this name.
 */
package config

typealias AppPreferences = prefs.AppPreferences
