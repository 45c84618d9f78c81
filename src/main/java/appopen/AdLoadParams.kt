package appopen

import android.util.Log
import app.appopen.ResponseHandler
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * Result handler of one app-open preload, carrying the tag it loads for. The loaded ad itself is
 * kept by the loader in the manager's startTasks, so the next show for the tag finds it there.
 */
class AdLoadParams : ResponseHandler {
    var tag: String = ""

    override fun onAdLoaded(ad: AppOpenAd) {
        Log.d("AppOpenAdManager", "App-open ad preloaded for tag: $tag")
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        Log.e("AppOpenAdManager", "App-open ad preload failed for tag: $tag, error: ${error.message}")
    }
}
