/*
 * A suspend function object that, when run, collects MainActivity.connectionState into a
 * UiUpdateCollector bound to this fragment with the value 6, inside the caller's coroutine.
 */
package app.webview

import app.ui.adapter.UiUpdateCollector
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.open_web_view.OpenWebViewFragmentKT
import kotlinx.coroutines.CoroutineScope

class CastDialogCoroutine(@JvmField val fragment: OpenWebViewFragmentKT) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        MainActivity.connectionState.collect(UiUpdateCollector(fragment, 6))
    }
}
