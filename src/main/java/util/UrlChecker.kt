package util

import android.util.Patterns
import android.webkit.URLUtil

/** Tells a web address typed in the browser search field from a search phrase. */
object UrlChecker {
    fun checkWebsiteStatus(text: String): Boolean {
        val value = text.trim()
        return value.isNotEmpty() && !value.contains(' ') &&
            URLUtil.isNetworkUrl(value) && Patterns.WEB_URL.matcher(value).matches()
    }
}
