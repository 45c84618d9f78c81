/*
 * Asks the hosting MainActivity to show its cast dialog; any other host activity makes the cast
 * throw.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.fragment

import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity

class ShowCastDialogListener(private val fragment: WebViewFragment) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        (fragment.requireActivity() as MainActivity).showCastDialog()
    }
}
