package appcontext

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.SystemClock
import java.lang.ref.WeakReference

/** Holds the application context and the activity currently in front. */
object AppContextHolder {
    @JvmStatic
    var appContext: Context? = null

    @JvmStatic
    var currentActivity: WeakReference<Activity>? = null

    fun appContext(): Context? = appContext

    fun requireContext(): Context =
        appContext ?: throw IllegalStateException("Application context is not set yet")

    /** The activity in front, else the application context. */
    fun currentContext(): Context? = currentActivity?.get() ?: appContext

    fun getCurrentContext(): Context = currentContext() ?: requireContext()

    fun elapsedSince(start: Long): Long = SystemClock.elapsedRealtime() - start

    /** Device model and Android release of this device. */
    fun deviceInfo(context: Context?): Pair<String, String> =
        Pair("${Build.MANUFACTURER} ${Build.MODEL}", Build.VERSION.RELEASE ?: "")
}
