/*
 * Dismisses a held dialog from any thread. The reference is taken and cleared under a lock, so two
 * callers cannot both get it; the dismissal itself always runs on the main looper, posted there
 * when called from another thread.
 */
package ads.interstitial

import android.app.Dialog
import android.os.Handler
import android.os.Looper

@Suppress("DEPRECATION")
class DialogDismisser {
    @Volatile
    var dialog: Dialog? = null
    @Volatile
    var dismissed: Boolean = false
    val mainHandler = Handler(Looper.getMainLooper())

    fun dismissDialog() {
        val localDialog: Dialog?
        synchronized(this) {
            dismissed = false
            localDialog = dialog
            dialog = null
        }
        if (localDialog != null) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                mainHandler.post {
                    // dismiss can throw IllegalArgumentException when the dialog's window is no
                    // longer attached; that exception is swallowed.
                    try { if (localDialog.isShowing) localDialog.dismiss() } catch (_: IllegalArgumentException) {}
                }
            } else {
                try { if (localDialog.isShowing) localDialog.dismiss() } catch (_: IllegalArgumentException) {}
            }
        }
    }
}
