package util

import android.app.ActivityManager
import android.content.Context

const val DROPOUT_SERVICE_CLASS = "com.example.kamai2.dropout.DropoutService"

/** True while the user-dropout keep-alive service of this app is running. */
@Suppress("DEPRECATION")
fun Context.isDropoutServiceRunning(): Boolean {
    val manager = getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
    return manager.getRunningServices(Int.MAX_VALUE).any {
        it.service.className == DROPOUT_SERVICE_CLASS && it.service.packageName == packageName
    }
}
