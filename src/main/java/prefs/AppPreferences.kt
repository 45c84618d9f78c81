package prefs

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import appcontext.AppContextHolder
import com.google.android.material.navigation.NavigationView
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import kotlinx.coroutines.flow.MutableStateFlow
import util.isValidAdUnitId

/**
 * Holder of the app's "castapp" SharedPreferences store and of the few app-wide objects that the
 * screens reach through it (the drawer's NavigationView, the NavController of a container).
 * Until an Application, Activity or init() assigns the store, the first read opens "castapp"
 * on the application context held by AppContextHolder.
 */
object AppPreferences {
    const val STORE_NAME = "castapp"

    private var store: SharedPreferences? = null

    var sharedPreferences: SharedPreferences
        get() = store ?: AppContextHolder.requireContext()
            .getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE).also { store = it }
        set(value) {
            store = value
        }

    /** Set to true while an app-open ad was shown on resume (web view screen). */
    val appOpenResume = MutableStateFlow(false)

    fun isInitialized(): Boolean = store != null

    /** Opens the "castapp" store for [context] when it is not open yet. */
    fun init(context: Context) {
        if (store == null) {
            store = context.applicationContext.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE)
        }
    }

    private val preferenceStore by lazy { PreferenceStore { sharedPreferences } }

    /** The store of values copied from remote config (AdDataFill), read by the screens. */
    fun analytics(): PreferenceStore = preferenceStore
    fun preferences(): PreferenceStore = preferenceStore
    fun preferenceStore(): PreferenceStore = preferenceStore
    fun remoteConfig(): PreferenceStore = preferenceStore
    fun instance(): PreferenceStore = preferenceStore
    fun getInstance(): PreferenceStore = preferenceStore
    fun getConfig(): PreferenceStore = preferenceStore

    fun getBoolean(key: String): Boolean = sharedPreferences.getBoolean(key, false)

    fun getString(context: Context, key: String): String =
        context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE).getString(key, "") ?: ""

    fun saveBoolean(context: Context, key: String, value: Boolean) {
        context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply()
    }

    fun saveString(context: Context, key: String, value: String?) {
        context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }

    fun putBoolean(preferences: SharedPreferences?, key: String?, value: Boolean) {
        (preferences ?: sharedPreferences).edit().putBoolean(key, value).apply()
    }

    fun setBoolean(preferences: SharedPreferences?, key: String?, value: Boolean) = putBoolean(preferences, key, value)

    /** The drawer's NavigationView, which MainActivity keeps in its companion. */
    fun navigation(): NavigationView = MainActivity.navigationView
        ?: throw IllegalStateException("MainActivity.navigationView is not set yet")

    fun navigationView(): NavigationView = navigation()
    fun getNavigationView(): NavigationView = navigation()

    /** The NavController of the NavHostFragment held in the container [containerId] of [activity]. */
    fun findNavController(activity: Activity, containerId: Int): NavController {
        val host = (activity as? FragmentActivity)?.supportFragmentManager?.findFragmentById(containerId)
        return if (host is NavHostFragment) host.navController
        else Navigation.findNavController(activity, containerId)
    }

    /** The NavController that [view] (or one of its parents) belongs to. */
    fun findNavController(view: View): NavController = Navigation.findNavController(view)

    fun isValidAdUnitId(adUnitId: String?): Boolean = adUnitId.isValidAdUnitId()
    fun isValid(adUnitId: String?): Boolean = adUnitId.isValidAdUnitId()

    /** True when [text] looks like a web address (with or without scheme). */
    fun isUrl(text: String?): Boolean =
        !text.isNullOrBlank() && !text.trim().contains(' ') && Patterns.WEB_URL.matcher(text.trim()).matches()

    /** Lets the content use the display cutout area (short edges) from Android 9. */
    fun checkCutOutMode(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity.window.attributes = activity.window.attributes.apply {
                layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }
    }

    fun log(prefix: String?, value: Any?, suffix: String?, tag: String) {
        Log.d(tag, "$prefix$value$suffix")
    }

    fun logDebug(prefix: String?, value: Any?, suffix: String?, tag: String) {
        Log.d(tag, "$prefix$value$suffix")
    }

    fun logInfo(prefix: String?, value: Any?, suffix: String?, tag: String) {
        Log.i(tag, "$prefix$value$suffix")
    }

    fun logCode(code: Int, message: String, tag: String) {
        Log.d(tag, message + code)
    }

    fun formatError(code: Int, message: String): String = message + code
}
