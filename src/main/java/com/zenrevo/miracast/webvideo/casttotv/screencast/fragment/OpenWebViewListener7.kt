/*
 * Sets the fragment's source to "7" and opens its web-view screen, ignoring the Boolean argument.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.fragment

class OpenWebViewListener7(private val fragment: WebViewFragment) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        fragment.sourceUrl = "7"
        fragment.navigateToOpenWebView()
    }
}
