/*
 * Receives video links that page JavaScript reports through @JavascriptInterface methods and hands
 * them to the fragment. Every entry point first passes through postedToMain, so its body runs only
 * on the main thread, then stores the link in fragment.tempURL and tints the locator button with
 * the active colour. Most entry points skip both steps when the link already equals tempURL;
 * getSingleLink always applies them, and getYoutubeLink first decodes a few escapes into
 * fragment.linkCast and compares that decoded form.
 */
package app.webview

import android.content.res.ColorStateList
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.JavascriptInterface
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.open_web_view.OpenWebViewFragmentKT

class WebJsBridge(@JvmField val fragment: OpenWebViewFragmentKT) {

    /**
     * Page scripts call in on a background thread, where views must not be touched. Such a call
     * is posted to the main thread to run again there, and true is returned.
     */
    private fun postedToMain(call: () -> Unit): Boolean {
        // On the main thread this returns false and the caller carries on; a re-posted call
        // arrives here on the main looper, so it runs its body instead of posting again.
        if (Looper.myLooper() == Looper.getMainLooper()) return false
        Handler(Looper.getMainLooper()).post(call)
        return true
    }

    @JavascriptInterface
    fun getVimeo(link: String) {
        if (postedToMain { getVimeo(link) }) return
        // Comparing first means a link reported again leaves tempURL, the log and the tint
        // untouched.
        if (fragment.tempURL != link) {
            fragment.tempURL = link
            Log.d("LogJson", "logData: " + fragment.tempURL)
            fragment.binding.ivLocator.backgroundTintList =
                ColorStateList.valueOf(
                    fragment.resources.getColor(
                        R.color.active_color
                    )
                )
        }

    }


    @JavascriptInterface
    fun getSingleLink(url: String, thumbnail: String) {
        // No equality check here: each call overwrites tempURL and re-tints, even for the same
        // url. The thumbnail only travels into the re-posted call.
        if (postedToMain { getSingleLink(url, thumbnail) }) return
        Log.d(fragment.TAG, "counter:  logData: $url")
        fragment.tempURL = url

        fragment.binding.ivLocator.backgroundTintList =
            ColorStateList.valueOf(
                fragment.resources.getColor(
                    R.color.active_color
                )
            )
    }

    @JavascriptInterface
    fun getImdb(link: String) {
        if (postedToMain { getImdb(link) }) return
        Log.d(fragment.TAG, "imdb link: $link")
        if (fragment.tempURL != link) {
            fragment.tempURL = link
            fragment.binding.ivLocator.backgroundTintList =
                ColorStateList.valueOf(
                    fragment.resources.getColor(
                        R.color.active_color
                    )
                )
        }
    }

    @JavascriptInterface
    fun getYoutubeLink(link: String) {
        if (postedToMain { getYoutubeLink(link) }) return
        Log.e(fragment.TAG, "getYoutubeLink: $link")
        fragment.linkCast = ((link.replace("%3A", ":")
            .replace("%2F", "/")
            .replace("%3F", "?")
            .replace("%3D", "=")
            .replace("%26", "&")))
        Log.d("LogJson", "link cast: " +fragment.linkCast)
        Log.d("LogJson", "logData: $link")
        // The decoded linkCast, not the raw argument, is what gets compared with and copied into
        // tempURL.
        if (fragment.tempURL != fragment.linkCast) {
            fragment.tempURL = fragment.linkCast
            Log.d("LogJson", "tempURl: " + fragment.tempURL)
            fragment.binding.ivLocator.backgroundTintList =
                ColorStateList.valueOf(
                    fragment.resources.getColor(
                        R.color.active_color
                    )
                )
        }
    }


    @JavascriptInterface
    fun getDailyMotion(link: String) {
        if (postedToMain { getDailyMotion(link) }) return
        Log.d(fragment.TAG, "daily link: $link")
        if (fragment.tempURL != link) {
            fragment.tempURL = link
            fragment.binding.ivLocator.backgroundTintList =
                ColorStateList.valueOf(
                    fragment.resources.getColor(
                        R.color.active_color
                    )
                )
        }

    }

    @JavascriptInterface
    fun getInstagram(link: String) {
        if (postedToMain { getInstagram(link) }) return
        Log.d("LogJson", "logData: " + link)
        if (fragment.tempURL != link) {
            fragment.tempURL = link
            Log.d("LogJson", "logData: " + fragment.tempURL)
            fragment.binding.ivLocator.backgroundTintList = ColorStateList.valueOf(
                fragment.resources.getColor(
                    R.color.active_color
                )
            )
        }
    }
}
