/*
 * Names prefs.AppPreferences inside app.preferences; the alias adds no behaviour.
 */
package app.preferences

typealias AppPreferences = prefs.AppPreferences
