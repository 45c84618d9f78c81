/*
 * Waits five seconds, runs the callback, then dismisses the dialog; cancellation during the wait
 * skips both.
 */
package app.valtara.ads

import android.app.Dialog
import kotlinx.coroutines.delay

class DelayedDialogDismisser(
    private val onDismiss: () -> Unit,
    private val dialog: Dialog
) {
    suspend fun dismissAfterDelay() {
        delay(5000L)
        onDismiss()
        dialog.dismiss()
    }
}
