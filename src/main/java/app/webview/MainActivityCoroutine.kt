/*
 * A suspend function object that, when run, casts the fragment's host activity to MainActivity and
 * passes it SwitchPredicate(3); requireActivity throws IllegalStateException if the fragment is
 * detached.
 */
package app.webview

import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.open_web_view.OpenWebViewFragmentKT
import ads.interstitial.SwitchPredicate
import kotlinx.coroutines.CoroutineScope

class MainActivityCoroutine(@JvmField val fragment: OpenWebViewFragmentKT) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val activity = fragment.requireActivity() as MainActivity
        activity.applyPredicate(SwitchPredicate(3))
    }


}
