package com.zenrevo.miracast.webvideo.casttotv.screencast.utils

import android.content.Intent

/** Keeps the screen-capture consent result (the Intent MediaProjectionManager hands back). */
object ScreenCaptureStore {
    var mediaProjectionData: Intent? = null
        private set

    fun setMediaProjectionData(data: Intent) {
        mediaProjectionData = data
    }
}
