/*
 * Base activity that makes sure AppPreferences holds the castapp shared preferences. It then
 * applies the locale code saved under locale, or a single space if none is saved, after
 * super.onCreate has run.
 */
package app.cast

import android.os.Bundle
import base.BaseActivity
import extensions.setAppLocale
import prefs.AppPreferences

abstract class LocaleAwareActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!AppPreferences.isInitialized()) {
            AppPreferences.sharedPreferences = getSharedPreferences("castapp", MODE_PRIVATE)
        }
        val localeCode = getSharedPreferences("castapp", MODE_PRIVATE).getString("locale", " ")!!
        setAppLocale(this, localeCode)
    }
}
