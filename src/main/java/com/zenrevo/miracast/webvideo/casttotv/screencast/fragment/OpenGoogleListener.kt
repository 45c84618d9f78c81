/*
 * Points the fragment's source at the Google home page and opens its web-view screen, ignoring the
 * Boolean.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.fragment

class OpenGoogleListener(private val fragment: WebViewFragment) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        fragment.sourceUrl = "https://www.google.com/"
        fragment.navigateToOpenWebView()
    }
}
