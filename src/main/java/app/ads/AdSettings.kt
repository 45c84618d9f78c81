package app.ads

import ads.interstitial.AdEventListener
import ads.interstitial.AdRepository
import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.core.graphics.drawable.toDrawable
import app.ads4.AdServices
import app.appopen.AdScreenConfigRegistry
import app.appopen.AppOpenAdCallback
import app.appopen.AppOpenAdLoader
import app.appopen.animateFullPage
import app.appopen.showAdWithTimeout
import app.appopen.warmupAds
import app.startup.ActivityStartTasks
import com.zenrevo.miracast.webvideo.casttotv.screencast.R
import datastore.DataStoreManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The app-open ad manager (per-tag load, show and the "Loading Ad" dialog), also the entry for
 * interstitials by tag and for the native layouts of the SDK config.
 *
 * Built with a DataStoreManager it follows the premium flag and the loading style; the instance
 * AdServices holds before the config is loaded has none and shows nothing.
 */
class AdSettings(
    val appOpenAdLoader: AppOpenAdLoader,
    val repository: AdRepository,
    val scope: CoroutineScope,
    private val dataStore: DataStoreManager?
) {
    val startTasks = ActivityStartTasks()

    /** Load result handler of app-open preloads (ads are kept in startTasks for the next show). */
    val loadCallback: app.appopen.ResponseHandler = PreloadOnly
    var loadingDialog: Dialog? = null

    @Volatile
    var isPremium = false

    @Volatile
    var loadingStyle = "1"

    val dataStoreManager: DataStoreManager
        get() = dataStore ?: AdServices.dataStoreManager

    init {
        if (dataStore != null) {
            scope.launch { warmupAds() }
            scope.launch { animateFullPage() }
        }
    }

    /** Shows the app-open ad of a screen's config (AppLifecycleManager on return to the foreground). */
    fun show(activity: Activity, screen: String, tag: String, adUnitId: String, loadAndShow: Boolean) {
        val timeout = AdScreenConfigRegistry.configs[screen]?.timeoutMillis ?: 12000L
        showAppOpenAd(activity, tag, screen, adUnitId, loadAndShow, timeout)
    }

    /**
     * A cached ad is shown at once. Without one, loadAndShow loads it under a "Loading Ad" dialog
     * for at most timeoutMillis and then shows it; otherwise the ad is only loaded for next time.
     */
    fun showAppOpenAd(
        activity: Activity,
        tag: String,
        screen: String,
        adUnitId: String,
        loadAndShow: Boolean,
        timeoutMillis: Long
    ) {
        if (dataStore == null || isPremium) {
            Log.d("AppOpenAdManager", "App-open ad skipped for tag: $tag (premium or not set up)")
            return
        }
        if (activity.isFinishing || activity.isDestroyed) return
        val ad = startTasks.getAd(tag)
        if (ad != null) {
            ad.fullScreenContentCallback = AppOpenAdCallback(tag, this, screen)
            startTasks.putAd(tag, null)
            app.appopen.showAppOpenAd(tag, ad, activity, this)
            return
        }
        if (startTasks.isLoading(tag)) {
            Log.d("AppOpenAdManager", "App-open ad already loading for tag: $tag")
            return
        }
        if (!loadAndShow) {
            appOpenAdLoader.load(activity, adUnitId, tag, startTasks, loadCallback)
            return
        }
        loadingDialog = createLoadingDialog(activity)
        scope.launch(Dispatchers.Main) {
            showAdWithTimeout(activity, tag, screen, adUnitId, timeoutMillis)
        }
    }

    /** Interstitial of the tag; onNext runs when the caller may go on (ad closed, skipped or missing). */
    fun showAdForTag(activity: Activity, tag: String, onNext: () -> Unit) {
        AdServices.interstitialAdManager.showAdForTag(activity, tag, object : AdEventListener {
            override fun onAdShown() = onNext()
            override fun onAdImpression(adapter: String?) {}
            override fun onAdHidden() = onNext()
            override fun onAdDismissed() = onNext()
        })
    }

    fun getInterstitialAdManager() = AdServices.interstitialAdManager

    /** Native ad layouts, indexed by slotIndex - 1. */
    fun getNativeLayoutFromConfig(): List<Int> = AdServices.adSdkConfig.adIds

    private fun createLoadingDialog(activity: Activity): Dialog {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.ad_loading)
        dialog.setCancelable(false)
        dialog.window?.apply {
            if (loadingStyle == "0") setBackgroundDrawable(Color.WHITE.toDrawable())
            else setBackgroundDrawable(Color.parseColor("#B2000000").toDrawable())
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        dialog.findViewById<View>(R.id.imgAd)?.visibility = if (loadingStyle == "1") View.GONE else View.VISIBLE
        dialog.findViewById<View>(R.id.progress)?.visibility = if (loadingStyle == "1") View.VISIBLE else View.GONE
        dialog.findViewById<TextView>(R.id.tv_loading_text)?.apply {
            text = "Please wait \n Loading Ad"
            setTextColor(if (loadingStyle == "0") Color.BLACK else Color.WHITE)
        }
        dialog.show()
        return dialog
    }

    private object PreloadOnly : app.appopen.ResponseHandler {
        override fun onAdLoaded(ad: com.google.android.gms.ads.appopen.AppOpenAd) {
            Log.d("AppOpenAdManager", "App-open ad preloaded")
        }

        override fun onAdFailedToLoad(error: com.google.android.gms.ads.LoadAdError) {
            Log.d("AppOpenAdManager", "App-open ad preload failed: ${error.message}")
        }
    }
}
