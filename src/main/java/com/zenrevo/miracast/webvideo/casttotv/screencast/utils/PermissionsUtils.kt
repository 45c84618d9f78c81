package com.zenrevo.miracast.webvideo.casttotv.screencast.utils

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * One shared permissions helper for the process, bound to the activity that last asked for it.
 * The activity is held weakly, so a finished activity is not kept alive by the helper.
 */
class PermissionsUtils private constructor(activity: Activity) {

    private var activityRef: WeakReference<Activity> = WeakReference(activity)

    /** The activity this helper is bound to, or null once it has been collected. */
    val activity: Activity?
        get() = activityRef.get()

    companion object {
        @Volatile
        private var instance: PermissionsUtils? = null

        /**
         * Returns the shared helper, creating it on first use. A later call from another activity
         * (e.g. after the activity is recreated) rebinds the helper to that activity.
         */
        @JvmStatic
        fun getInstance(activity: Activity): PermissionsUtils {
            synchronized(this) {
                val current = instance
                if (current == null) {
                    return PermissionsUtils(activity).also { instance = it }
                }
                if (current.activityRef.get() !== activity) {
                    current.activityRef = WeakReference(activity)
                }
                return current
            }
        }
    }
}
