package app.cast

import android.app.AlertDialog
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import kotlinx.coroutines.launch

/**
 * "Resume casting" button of the resume dialog: navigates to the recorder, then opens filePath
 * (mode 0 of DialogActionClickListener2).
 */
class ResumeCastingClickListener(
    private val activity: MainActivity,
    private val dialog: AlertDialog,
    private val filePath: String
) : View.OnClickListener {

    override fun onClick(v: View?) {
        var isPremium = MainActivity.isPremium
        activity.navController().navigate(R.id.action_recorder, null, null)
        // openRecording runs in the activity's lifecycle scope, so it is cancelled if the
        // activity is destroyed. The dialog is dismissed right after the launch, without
        // waiting for the coroutine.
        activity.lifecycleScope.launch {
            activity.openRecording(filePath)
        }
        dialog.dismiss()
    }
}
