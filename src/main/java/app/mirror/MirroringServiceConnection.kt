/*
 * Receives bound-service callbacks for the mirroring fragment and hands each service back to it,
 * with search choosing the branch. With 0, the binder is read as a recording binder, and that
 * service gets the screen size and density from the default display plus a dialog listener. Any
 * other value reads a server binder and attaches a retry callback for starting the web server.
 * Disconnects only log, and only when search is 0.
 */
package app.mirror

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.util.DisplayMetrics
import android.util.Log
import callbacks.RetryPolicy
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.web_mirroring.WebMirroringFragment
import mirror.RecordingBinder
import mirror.ServerBinder

class MirroringServiceConnection(val reference: WebMirroringFragment, val search: Int) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        when (search) {
            0 -> {
                Log.e("server", "onServiceConnected: " + name.packageName)
                // requireActivity throws when the fragment is detached, so setup is skipped
                // entirely in that case.
                if (reference.isAdded) {
                    val displayMetrics = DisplayMetrics()
                    val defaultDisplay = reference.requireActivity().windowManager.defaultDisplay
                    defaultDisplay.getMetrics(displayMetrics)
                    // Throws ClassCastException if the bound service hands back a different binder
                    // type.
                    val binder = service as RecordingBinder
                    reference.recordingServices = binder.service
                    val recordingServiceReference = reference.recordingServices
                    recordingServiceReference.screenWidth = displayMetrics.widthPixels
                    recordingServiceReference.screenHeight = displayMetrics.heightPixels
                    recordingServiceReference.screenDensity = displayMetrics.densityDpi
                    reference.recordingServices.listener = DialogShowListener(reference, 2)
                }
            }

            else -> {
                val localBinder = service as ServerBinder
                Log.e("server", "onServiceConnected: " + name.packageName)
                reference.serverServices = localBinder.service
                reference.serverServices.startWebServerCallback = RetryPolicy(reference, 11)
            }
        }
    }

    override fun onServiceDisconnected(name: ComponentName) {
        when (search) {
            0 -> {
                Log.e("server", "onWebServerError: " + name.packageName)
            }
        }
    }
}
