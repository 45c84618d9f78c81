/*
 * Waits 10 seconds, then judges whether the cast media looks stuck and, if so, offers the
 * transcode popup. The test reads the fragment's lastUiPosMs, hasPlayedOnce and lastPlayState,
 * which other code keeps up to date. The popup is stored in MainActivity.transcodeDialog, so
 * repeated checks reuse that slot instead of stacking dialogs.
 */
package app.cast.controller

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import com.connectsdk.service.capability.MediaControl
import com.google.android.material.button.MaterialButton
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.controller.ControllerVideoFragment
import app.cast.ActionClickListener
import kotlinx.coroutines.delay

/**
 * Waits 10 s. If playback has not advanced and is not playing, shows the transcode dialog
 * on [MainActivity] unless it is already showing.
 */
suspend fun transcodeCheckJob(fragment: ControllerVideoFragment) {
    delay(10000L)
    // Any nonzero position or an earlier play means playback has started, so no popup is needed.
    if (fragment.lastUiPosMs != 0L || fragment.hasPlayedOnce) {
        Log.d("CastDebug", "scheduleTranscodeCheck: else ${fragment.lastUiPosMs}")
        return
    }
    Log.d("CastDebug", "scheduleTranscodeCheck: transcodeLogic called")
    if (fragment.lastPlayState == MediaControl.PlayStateStatus.Playing) return
    // The convert card is enabled before the MainActivity check, so it stays enabled even when no
    // dialog can be shown.
    fragment.shouldCardEnable(true, fragment.binding.cdConvert)

    val activity = fragment.context as? MainActivity ?: return

    // The "another app" button is given an action that does nothing.
    val anotherAppAction = {}
    val phoneAction = ShowTranscodeOptionsAction(fragment)
    val premium = MainActivity.isPremium
    // Other activity dialogs are closed first so the popup is the only one on screen.
    activity.progressDialog?.dismiss()
    activity.messageDialog?.dismiss()
    val prevDialog = activity.transcodeDialog
    if (prevDialog?.isShowing == true) return
    val dialogView = LayoutInflater.from(activity).inflate(R.layout.transcode_popup, null, false)
    // Because it is not cancelable, back presses and outside taps do not close it.
    activity.transcodeDialog = AlertDialog.Builder(activity)
        .setView(dialogView)
        .setCancelable(false)
        .create()
    dialogView.findViewById<MaterialButton>(R.id.phone).setOnClickListener(
        ActionClickListener(phoneAction, activity, 0))
    dialogView.findViewById<MaterialButton>(R.id.anotherApp).setOnClickListener(
        ActionClickListener(anotherAppAction, activity, 1))

    activity.transcodeDialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    activity.transcodeDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    activity.transcodeDialog?.show()
}
