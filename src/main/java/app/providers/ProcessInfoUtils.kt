/*
 * Describes the app's own processes. getRunningProcessInfos turns ActivityManager's
 * running-process list into ProcessInfo records. getCurrentProcessInfo picks the calling process
 * from that list, or builds a record from the current pid when it is absent.
 */
package app.providers

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import com.google.android.gms.common.util.ProcessUtils

object ProcessInfoUtils {
    val mainProcessInfoKey = ServiceRegistry(1)
    val allProcessInfoKey = ServiceRegistry(2)


    fun getRunningProcessInfos(context: Context): ArrayList<ProcessInfo> {
        val currentUid = context.applicationInfo.uid
        val currentProcessName = context.applicationInfo.processName
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // A missing ActivityManager or a null process list yields an empty result instead of an
        // error.
        val allProcessList = activityManager?.runningAppProcesses.orEmpty()
        val result = arrayListOf<ProcessInfo>()
        // Only entries with this app's uid are kept. With processes pkg and pkg:remote and
        // applicationInfo.processName pkg, only pkg gets isMainProcess true.
        allProcessList.filter { processInfo ->
            processInfo.uid == currentUid
        }.forEach { processInfo ->
            result += ProcessInfo(
                name = processInfo.processName,
                pid = processInfo.pid,
                importance = processInfo.importance,
                isMainProcess = processInfo.processName == currentProcessName
            )
        }
        return result
    }

    /**
     * 獲取目前行程的資訊。
     */
    fun getCurrentProcessInfo(context: Context): ProcessInfo {
        val currentPid = android.os.Process.myPid()
        return getRunningProcessInfos(context).find { info ->
            info.pid == currentPid
        } ?: ProcessInfo(
            name = when {
                // The fallback record has importance 0 and isMainProcess false for any process,
                // and only its name source depends on the SDK level.
                Build.VERSION.SDK_INT > 33 -> {
                    android.os.Process.myProcessName()
                }

                Build.VERSION.SDK_INT >= 28 -> Application.getProcessName() ?: ProcessUtils.getMyProcessName().orEmpty()

                else -> ProcessUtils.getMyProcessName().orEmpty()
            },
            pid = currentPid,
            importance = 0,
            isMainProcess = false
        )
    }
}
