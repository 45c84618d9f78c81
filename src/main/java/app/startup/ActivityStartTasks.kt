package app.startup

import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.concurrent.ConcurrentHashMap

/**
 * Per-tag state of the app-open ads: the loaded ad waiting to be shown, the loading flag and the
 * time of the last impression.
 */
class ActivityStartTasks {
    private val ads = ConcurrentHashMap<String, AppOpenAd>()
    val loadingMap = ConcurrentHashMap<String, Boolean>()
    val lastImpressionAt = ConcurrentHashMap<String, Long>()

    fun isLoading(tag: String): Boolean = loadingMap[tag] == true

    fun getAd(tag: String): AppOpenAd? = ads[tag]

    /** A null ad clears the tag's slot. */
    fun putAd(tag: String, ad: AppOpenAd?) {
        if (ad == null) ads.remove(tag) else ads[tag] = ad
    }

    fun setAdLoading(tag: String, loading: Boolean) {
        loadingMap[tag] = loading
    }

    /** Forgets the tag's ad, so the next show loads a fresh one. */
    fun resetState(tag: String) {
        ads.remove(tag)
    }

    fun onImpressionLogged(tag: String, at: Long?) {
        lastImpressionAt[tag] = at ?: System.currentTimeMillis()
    }
}
