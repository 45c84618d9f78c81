package app.webview

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.open_web_view.OpenWebViewFragmentKT

/** The web view's role of the merged MessageHandler (kind 3): message 1 goes one page back. */
class WebViewBackHandler(private val fragment: OpenWebViewFragmentKT) : Handler(Looper.getMainLooper()) {
    override fun handleMessage(msg: Message) {
        if (msg.what == 1) {
            fragment.webViewGoBack()
        } else {
            Log.d("TEst", "handleMessage: do nothing")
        }
    }
}
