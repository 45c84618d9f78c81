package helpers

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/** Applies a language code (e.g. "en", "ar", "zh") to the app's resources. */
object LocaleHelper {
    fun localeOf(code: String): Locale {
        val tag = code.trim()
        return if (tag.isEmpty()) Locale.getDefault() else Locale.forLanguageTag(tag)
    }

    /** Makes [code] the default locale and the locale of [activity]'s and the app's resources. */
    @Suppress("DEPRECATION")
    fun setLocale(activity: Activity, code: String) {
        val locale = localeOf(code)
        Locale.setDefault(locale)
        for (resources in listOf(activity.resources, activity.applicationContext.resources)) {
            val config = Configuration(resources.configuration)
            config.setLocale(locale)
            resources.updateConfiguration(config, resources.displayMetrics)
        }
    }

    /** A context whose resources use [code]; for attachBaseContext. */
    fun wrap(base: Context, code: String): Context {
        val tag = code.trim()
        if (tag.isEmpty()) return base
        val locale = localeOf(tag)
        Locale.setDefault(locale)
        val config = Configuration(base.resources.configuration)
        config.setLocale(locale)
        return base.createConfigurationContext(config)
    }
}
