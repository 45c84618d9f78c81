/*
 * Records app start timing into the shared session state from activity lifecycle events. A created
 * or started activity stamps the start time if none is set yet. The first resume while
 * needsStartMetrics is true watches window focus, posts a view task, and stores the elapsed time
 * and the cold or warm label. It then clears the flag, so later resumes skip that work. Every
 * callback first gets or creates the SessionComponent, AdsServiceLocator and DeviceInfoProvider
 * singletons.
 */
package app.monitor

import analytics2.SessionComponent
import analytics2.WindowFocusListener
import android.app.Activity
import android.app.Application
import android.os.Bundle
import device.DeviceInfoProvider
import app.ads.di.AdsServiceLocator
import ads.task.ViewPostTask

class ActivityTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // New instances are stored in their static instance fields, so later callbacks and other
        // classes reuse the same session.
        val s = SessionComponent.instance ?: SessionComponent(
            AdsServiceLocator.instance ?: AdsServiceLocator().also { AdsServiceLocator.instance = it },
            DeviceInfoProvider.instance ?: DeviceInfoProvider().also { DeviceInfoProvider.instance = it }
        ).also { SessionComponent.instance = it }
        val state = s.getSessionState()
        // Zero means the start time is unset. Only the first created or started activity sets it,
        // and later ones keep that earliest stamp.
        if (state.startTime == 0L) {
            state.startTime = System.currentTimeMillis()
        }
    }

    override fun onActivityStarted(activity: Activity) {
        val s = SessionComponent.instance ?: SessionComponent(
            AdsServiceLocator.instance ?: AdsServiceLocator().also { AdsServiceLocator.instance = it },
            DeviceInfoProvider.instance ?: DeviceInfoProvider().also { DeviceInfoProvider.instance = it }
        ).also { SessionComponent.instance = it }
        val state = s.getSessionState()
        if (state.startTime == 0L) {
            state.startTime = System.currentTimeMillis()
        }
    }

    override fun onActivityResumed(activity: Activity) {
        val s = SessionComponent.instance ?: SessionComponent(
            AdsServiceLocator.instance ?: AdsServiceLocator().also { AdsServiceLocator.instance = it },
            DeviceInfoProvider.instance ?: DeviceInfoProvider().also { DeviceInfoProvider.instance = it }
        ).also { SessionComponent.instance = it }
        val state = s.getSessionState()

        // Once the start metrics have been recorded, resumes return here without registering
        // listeners or posting tasks.
        if (!state.needsStartMetrics) return

        val listener = WindowFocusListener(state, activity)
        activity.window.decorView.viewTreeObserver.addOnWindowFocusChangeListener(listener)
        // A listener added while the view already has focus gets no change event for that focus,
        // so it is called once by hand with true.
        if (activity.window.decorView.hasFocus()) {
            listener.onWindowFocusChanged(true)
        }

        // The task runs on the decor view's message queue after the work already queued there,
        // with the state and the code 12.
        activity.window.decorView.post(ViewPostTask(state, 12))

        val now = System.currentTimeMillis()
        val diff = now - state.startTime
        // Negative differences are clamped to zero. For example, a startTime of 1000 and a now of
        // 1500 give 500, while a now of 900 gives 0.
        val adjustedDiff = if (diff <= 0) 0L else diff
        val metrics = state.metrics
        metrics.timeToStart = adjustedDiff
        metrics.startType = if (state.isColdStart) "cold" else "warm"

        // Cleared last, so the start metrics are written once per flag reset.
        state.needsStartMetrics = false
    }

    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
