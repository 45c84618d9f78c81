/*
 * Waits 10000 ms, then reads "last_activity" and "last_fragment" from the detector's preferences,
 * with "unknown" as the default, and logs them as a dropout warning.
 */
package app.dropout

import android.util.Log

private const val TAG = "UserDropoutDetector"

suspend fun UserDropoutDetector.checkDropout() {
    kotlinx.coroutines.delay(10000)
    val lastActivity = getPrefs().getString("last_activity", "unknown")
    val lastFragment = getPrefs().getString("last_fragment", "unknown")
    Log.w(TAG, "User dropout: App minimized too long")
    Log.w(TAG, "Last activity: $lastActivity, Last fragment: $lastFragment")
    Log.d("MyApp", "User minimized too long")
}
