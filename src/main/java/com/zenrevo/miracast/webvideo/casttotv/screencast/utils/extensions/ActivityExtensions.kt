package com.zenrevo.miracast.webvideo.casttotv.screencast.utils.extensions

import android.app.Activity
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.Constants

/** Draws content under a transparent status bar (see Constants.makeStatusBarTranslucent). */
fun Activity.makeStatusBarTranslucent() {
    with(Constants) { this@makeStatusBarTranslucent.makeStatusBarTranslucent() }
}
