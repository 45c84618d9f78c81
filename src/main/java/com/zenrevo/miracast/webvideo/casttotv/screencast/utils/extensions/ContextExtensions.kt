/*
 * Small Context helpers: copying text to the clipboard with a toast confirmation, checking whether
 * POST_NOTIFICATIONS is granted, and asking a caller-supplied launcher to request it.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.utils.extensions

import androidx.core.content.ContextCompat
import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher

fun Context.copyToClipboard(text: CharSequence) {
    // The clip label is empty; a null clipboard service skips the copy, and the toast below still
    // shows.
    ContextCompat.getSystemService(this, ClipboardManager::class.java)?.setPrimaryClip(ClipData.newPlainText("", text))

    Toast.makeText(this, "IP copied to ClipBoard", Toast.LENGTH_SHORT).show()

}

/**
 * A null receiver throws at `this!!`, so callers must pass a real Context.
 */
val Context?.isNotificationPermissionGranted: Boolean
    get() = ContextCompat.checkSelfPermission(this!!, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED


fun Context?.requestNotificationPermission(permission: ActivityResultLauncher<String>) {
    permission.launch(Manifest.permission.POST_NOTIFICATIONS)
}
