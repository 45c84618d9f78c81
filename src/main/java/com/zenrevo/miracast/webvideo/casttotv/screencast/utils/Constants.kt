/*
 * Holds preference key names, a process-wide session flag, and an Activity extension that lays
 * content out under a transparent status bar. makeStatusBarTranslucent picks its window flags by
 * SDK level. On Android 11 and up it also hides the status bar through the insets controller.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.utils

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.util.Log
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController

object Constants {
    const val userNotFirstTime = "frequently_used_languages"
    const val languageScreenDisplay = "languageDisplay"
    const val dashboardScreenDisplay = "dashboardDisplay"
    /**
     * A plain mutable global that goes back to false only when the process restarts.
     */
    var sessionStarted: Boolean = false


    /**
     * The two branches split at Android 10 and together cover every SDK level. On 10 and up the
     * navigation bar is hidden as well, and IMMERSIVE_STICKY lets a swipe show it for a short
     * time.
     */
    fun Activity.makeStatusBarTranslucent() {
        val sdkVersion = Build.VERSION.SDK_INT

        when {
            sdkVersion < Build.VERSION_CODES.Q -> {
                // Below Android 10
                Log.d("TAG_SDK", "makeStatusBarTranslucent: Android 4.4 to 10")
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                window.statusBarColor = Color.TRANSPARENT  // Set transparent color
            }


            sdkVersion >= Build.VERSION_CODES.Q -> {
                // Android 10 and above
                Log.d("TAG_SDK", "makeStatusBarTranslucent: higher sdk")
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                window.statusBarColor = Color.TRANSPARENT

                if (sdkVersion >= Build.VERSION_CODES.R) {
                    // insetsController may be null. In that case the status bar is not hidden and
                    // only the flags set above apply.
                    val controller = window.insetsController
                    controller?.hide(WindowInsets.Type.statusBars())
                    controller?.systemBarsBehavior =
                        WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
            }
        }
    }
}
