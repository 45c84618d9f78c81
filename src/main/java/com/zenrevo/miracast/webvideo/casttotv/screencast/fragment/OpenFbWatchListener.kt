/*
 * Sets the fragment's source to "fbWatch" and opens its web-view screen, ignoring the Boolean
 * argument.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.fragment

class OpenFbWatchListener(private val fragment: WebViewFragment) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        fragment.sourceUrl = "fbWatch"
        fragment.navigateToOpenWebView()
    }
}
