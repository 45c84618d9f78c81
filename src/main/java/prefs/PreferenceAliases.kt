package prefs

/** Other names under which callers reach [AppPreferences]. */
typealias AppPrefs = AppPreferences
typealias PreferenceHelper = AppPreferences
typealias SharedPrefManager = AppPreferences
