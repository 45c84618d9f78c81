/*
 * Reacts to page loads in the fragment's WebView. While the fragment is attached, page start shows
 * the URL in the address field and, for URLs containing "facebook", runs a stored script. Page
 * finish picks one script by a keyword in the URL, loads it into the page and hides the buffering
 * bar. Scripts come from the "castapp" preferences under per-site keys, except the "dailymotion"
 * one, which the fragment builds. When the fragment is detached, both callbacks only log a
 * warning.
 */
package app.webview

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.open_web_view.OpenWebViewFragmentKT

class WebPageClient(@JvmField val fragment: OpenWebViewFragmentKT) : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        Log.e(fragment.TAG, "simple url: $url")

        // The guard comes before any binding or requireContext use, since requireContext throws
        // IllegalStateException once the fragment is detached.
        if (!fragment.isAdded || fragment.context == null) {
            Log.w(
                fragment.TAG,
                "Fragment is not attached, skipping onPageFinished()"
            )
        } else {
            fragment.binding.urlInput.setText(url)
            if (url!!.contains("facebook")) {
                Log.e(fragment.TAG, "facebook script")
                if (view != null) {
                    val pref: SharedPreferences =
                        fragment.requireContext().getSharedPreferences("castapp", Context.MODE_PRIVATE)
                    // An absent key yields the default string, so getString returns a non-null
                    // value and the !! passes; whatever string results is loaded as given.
                    val script = pref.getString("FACEBOOK_SCRIPT", " ")
                    view.loadUrl(script!!)
                }
            }
        }

    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)

        if (!fragment.isAdded || fragment.context == null) {
            Log.w(
                fragment.TAG,
                "Fragment is not attached, skipping onPageFinished()"
            )
        } else {
            // Matching is by substring anywhere in the URL and the first hit wins, so a URL with
            // "vimeo" only in its query still gets the Vimeo script, and one containing both
            // "facebook" and "youtube" gets only the Facebook one. A matching Facebook page thus
            // gets its script at both start and finish.
            if (url!!.contains("facebook")) {
                Log.e(fragment.TAG, "facebook script")
                val pref: SharedPreferences =
                    fragment.requireContext().getSharedPreferences("castapp", Context.MODE_PRIVATE)
                val script = pref.getString("FACEBOOK_SCRIPT", " ")
                view.loadUrl(script!!)
            } else if (url.contains("instagram")) {
                Log.e(fragment.TAG, "instagram script")
                val pref: SharedPreferences =
                    fragment.requireContext().getSharedPreferences("castapp", Context.MODE_PRIVATE)
                val script = pref.getString("INSTAGRAM_SCRIPT", " ")
                view.loadUrl(script!!)
            } else if (url.contains("dailymotion")) {
                Log.e(fragment.TAG, "dailymotion script")
                // This script is built by the fragment on each load rather than read from
                // preferences.
                view.loadUrl(fragment.dailyMotionScript())
            } else if (url.contains("vimeo")) {
                Log.e(fragment.TAG, "vimeo script")
                val pref: SharedPreferences =
                    fragment.requireContext().getSharedPreferences("castapp", Context.MODE_PRIVATE)
                var script = pref.getString("VIMEO_SCRIPT", " ")
                view.loadUrl(script!!)
            } else if (url.contains("youtube")) {
                Log.e(fragment.TAG, "youtube script")
                val pref: SharedPreferences =
                    fragment.requireContext().getSharedPreferences("castapp", Context.MODE_PRIVATE)
                val script = pref.getString("YOUTUBE_SCRIPT", " ")
                view.loadUrl(script!!)
            } else if (url.contains("imdb")) {
                Log.e(fragment.TAG, "imdb script")
                val pref: SharedPreferences =
                    fragment.requireContext().getSharedPreferences("castapp", Context.MODE_PRIVATE)
                val script = pref.getString("IMDB_SCRIPT", " ")
                view.loadUrl(script!!)
            }
            // Runs for every finished page while the fragment is attached, whether or not a script
            // matched.
            fragment.binding.pgbBuffer.visibility = View.GONE

        }
    }
}
