package cast

import android.content.DialogInterface
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity

/**
 * Dismiss listener of the stop-casting dialog: once it is gone the activity drops its reference,
 * so the next stop request builds a new dialog.
 */
class StopCastingDismissListener(
    private val activity: MainActivity,
    private val kind: Int
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        when (kind) {
            0 -> activity.stopCastingDialog = null
        }
    }
}
