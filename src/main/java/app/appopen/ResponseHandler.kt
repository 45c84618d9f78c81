package app.appopen

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * Result of one app-open ad load.
 */
interface ResponseHandler {
    fun onAdLoaded(ad: AppOpenAd)
    fun onAdFailedToLoad(error: LoadAdError)
}
