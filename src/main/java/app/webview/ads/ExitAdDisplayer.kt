/*
 * Collects MainActivity's connection state into a UI update collector for the fragment, so display
 * suspends until that flow completes or the caller is cancelled.
 */
package app.webview.ads

import app.ui.adapter.UiUpdateCollector
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.web_view.WebViewFragment

class ExitAdDisplayer(private val fragment: WebViewFragment) {
    suspend fun display() {
        MainActivity.connectionState.collect(UiUpdateCollector(fragment, 9))
    }
}
