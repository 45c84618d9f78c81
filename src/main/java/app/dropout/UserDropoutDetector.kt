/*
 * Watches app-level and activity lifecycle events to keep a DropoutService running and to remember
 * which activity was last resumed. onStop cancels any earlier job and launches
 * DropoutCheckCoroutine on the supplied scope, keeping its Job in stopJob. onStart cancels that
 * job, so returning to the foreground stops a pending check. Both foregrounding and each activity
 * creation call ensureDropoutServiceRunning. Created FragmentActivity instances also get a
 * FragmentLifecycleTracker, and resumed activity names are written to the user_dropout_prefs
 * preferences, which are opened lazily.
 */
package app.dropout

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import android.content.Context
import com.example.kamai2.dropout.DropoutService
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.MyApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import util.isDropoutServiceRunning

class UserDropoutDetector(
    val app: MyApp,
    private val scope: CoroutineScope,
    preferences: SharedPreferences
) : Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    /**
     * Holds the job from the most recent backgrounding and is null until the first onStop;
     * cancelling a job that has already finished has no effect.
     */
    var stopJob: Job? = null

    override fun onStop(owner: LifecycleOwner) {
        Log.d("UserDropoutDetector", "App backgrounded: Starting dropout timeout")
        // Cancel any existing job
        stopJob?.cancel(null)

        // A DropoutCheckCoroutine built with this detector becomes the coroutine body, so it runs
        // with the scope as its receiver.
        stopJob =
            scope.launch(block = DropoutCheckCoroutine(this, null))
    }

    override fun onStart(owner: LifecycleOwner) {
        Log.d("UserDropoutDetector", "App foregrounded")
        // Cancel the running job if it exists
        stopJob?.cancel(null)
        ensureDropoutServiceRunning()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        ensureDropoutServiceRunning()

        if (activity is FragmentActivity)
            // Passing true also applies the tracker to nested child fragments; a recreated
            // activity registers a fresh tracker on its new fragment manager.
            activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
                FragmentLifecycleTracker(this, 1),
                true
            )
    }

    /**
     * Ad screens are skipped so they never overwrite the stored name, and every other resume
     * replaces it with the fully qualified class name.
     */
    override fun onActivityResumed(activity: Activity) {
        (activity.javaClass).name.let { activityName ->
            if (activity.javaClass.name != "com.google.android.gms.ads.AdActivity") {

                // The core-ktx edit helper applies the change asynchronously by default rather
                // than committing it synchronously.
                getPrefs().edit {
                    putString("last_activity", activityName)
                }

                Log.d("UserDropoutDetector", "Tracking last activity: $activityName")
            }
        }

    }

    /**
     * Any exception from the running check or from startService is logged and swallowed; for
     * example, a background-start restriction on newer Android versions throws
     * IllegalStateException.
     */
    private fun ensureDropoutServiceRunning() {
        try {
            if (!app.isDropoutServiceRunning()) {
                Log.d("UserDropoutDetector", "Starting DropoutService (was not running)")
                app.startService(Intent(app, DropoutService::class.java))
            } else {
                Log.d("UserDropoutDetector", "DropoutService is already running")
            }
        } catch (_: Exception) {
            Log.d("UserDropoutDetector", "DropoutService failed to start")
        }
    }

    companion object {
        /**
         * Both fields are plain JVM statics reachable from Java, and nothing in this class reads
         * or writes them.
         */
        @JvmField
        var sIsRunning: Boolean = false
        @JvmField
        var instance: UserDropoutDetector? = null
    }

    /**
     * Opening the file lazily defers disk access until the first resume needs it.
     */
    private val prefs: Lazy<SharedPreferences> = lazy { app.getSharedPreferences("user_dropout_prefs", Context.MODE_PRIVATE) }
    fun getPrefs() : SharedPreferences = prefs.value

    /**
     * These callbacks are empty and exist only to satisfy the two listener interfaces.
     */
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityDestroyed(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onCreate(owner: LifecycleOwner) {}
    override fun onPause(owner: LifecycleOwner) {}
    override fun onResume(owner: LifecycleOwner) {}
    override fun onDestroy(owner: LifecycleOwner) {}
}
