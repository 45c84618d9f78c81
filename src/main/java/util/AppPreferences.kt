/*
 * Lets util-package code reach prefs.AppPreferences under the same name.
 */
package util

typealias AppPreferences = prefs.AppPreferences
