package app.cast

import android.os.Bundle
import base.BaseActivity
import extensions.setAppLocale
import prefs.AppPreferences

abstract class LocaleAwareActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The shared preferences are assigned only when they are not initialized yet.
        if (!AppPreferences.isInitialized()) {
            AppPreferences.sharedPreferences = getSharedPreferences("castapp", PRIVATE_MODE)
        }
        // A missing locale gives a single space, and that string is passed on as the locale code.
        val localeCode = getSharedPreferences("castapp", PRIVATE_MODE).getString("locale", " ")!!
        setAppLocale(this, localeCode)
    }

    companion object {
        /**
         * Zero is the value of Context.MODE_PRIVATE.
         */
        const val PRIVATE_MODE: Int = 0
    }
}
