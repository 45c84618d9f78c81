package preferences

/** Other names under which callers reach [prefs.AppPreferences]. */
typealias AppPreferences = prefs.AppPreferences
typealias AppPrefs = prefs.AppPreferences
typealias PreferenceHelper = prefs.AppPreferences
