/*
 * Receives Android activity lifecycle callbacks. Each resume goes to the visibility tracker, and
 * then, unless the one-shot skip flag is set, to trackActivity. trackActivity records the activity
 * in AppContextHolder and fires the shared start callback on the first tracked resume. It then
 * lazily builds the SessionManager and starts its start tasks for that activity. Pauses go to the
 * visibility tracker first and then to the pause handler.
 */
package analytics2

import android.app.Activity
import android.os.Bundle
import androidx.preference.g_2
import app.ads.di.AdsServiceLocator
import appcontext.AppContextHolder
import callback.StartCallback
import device.DeviceInfoProvider
import java.lang.ref.WeakReference
import tasks.ActivityStartTasks
import visibility.VisibilityTracker

class ActivityTracker(
    private var skipNextResume: Boolean,
    private val pauseHandler: PauseHandler,
    private val preferences: g_2,
    private val visibilityTracker: VisibilityTracker,
    options: TrackerOptions
) : LifecycleTracker {

    /**
     * Counts tracked resumes. It is only ever incremented, so it is a running total and not a
     * count of live activities.
     */
    private var activityCount = 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        try {
            // Failures are printed and swallowed, so activity creation is never interrupted.
            preferences.q(activity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
        visibilityTracker.onPaused(activity)
        pauseHandler.onPause(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        visibilityTracker.onResumed(activity)
        // One-shot: when skipNextResume starts true, the first resume is ignored and the flag
        // cleared. The second resume is then the first tracked one and still sees activityCount 0.
        if (skipNextResume) {
            skipNextResume = false
        } else {
            trackActivity(activity)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun getActivityCount(): Int = activityCount

    override fun setStartCallback(callback: StartCallback) {
        // The callback is stored in RegionCodes, so it is shared by every tracker instance.
        RegionCodes.startCallback = callback
    }

    fun trackActivity(activity: Activity) {
        AppContextHolder.keys
        AppContextHolder.currentActivity = WeakReference(activity)
        AppContextHolder.appContext = activity.applicationContext
        if (activityCount == 0) {
            RegionCodes.startCallback?.invoke(activity)
        }

        activityCount++
        if (SessionManager.instance == null) {
            if (AdsServiceLocator.instance == null) {
                AdsServiceLocator.instance = AdsServiceLocator()
            }
            val locator = AdsServiceLocator.instance!!
            if (DeviceInfoProvider.instance == null) {
                DeviceInfoProvider.instance = DeviceInfoProvider()
            }
            val deviceInfo = DeviceInfoProvider.instance!!
            SessionManager.instance = SessionManager(locator, deviceInfo)
        }

        with(SessionManager.instance!!) {
            if (startTasks == null) startTasks = ActivityStartTasks(providePauseHandler(), providePreferences(), provideVisibilityTracker(), 18)
            startTasks!!.start(false, activity)
        }
    }
}
