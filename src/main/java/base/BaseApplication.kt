package base

import android.app.Application
import android.content.Context
import appcontext.AppContextHolder
import prefs.AppPreferences

/**
 * Base of the app's Application: publishes the application context (AppContextHolder) and opens
 * the "castapp" preferences before any subclass code runs.
 */
open class BaseApplication : Application() {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        AppContextHolder.appContext = this
    }

    override fun onCreate() {
        super.onCreate()
        AppContextHolder.appContext = applicationContext
        AppPreferences.init(this)
    }
}
