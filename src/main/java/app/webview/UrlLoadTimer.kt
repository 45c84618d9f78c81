package app.webview

import android.os.CountDownTimer
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.open_web_view.OpenWebViewFragmentKT

/** Every 2 seconds the search bar takes the page's address (updateUi starts the timer again). */
class UrlLoadTimer(private val fragment: OpenWebViewFragmentKT) : CountDownTimer(2000, 20) {
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        fragment.updateUi()
    }
}
