/*
 * Lets settings-package code reach prefs.AppPreferences under the same name.
 */
package settings

typealias AppPreferences = prefs.AppPreferences
