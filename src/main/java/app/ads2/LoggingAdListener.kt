/*
 * Logs ad load outcomes under the AdSlotManager tag and starts no loads. For kind 1 a failure also
 * logs a fallback message, but nothing is loaded.
 */
package app.ads2

import android.util.Log

import app.ads.callbacks.AdErrorCallback

class LoggingAdListener(val kind: Int) : AdErrorCallback {
    override fun onAdLoaded(tag: String, adType: String) {
        Log.d("AdSlotManager", "$adType ad loaded for tag=$tag")
    }

    override fun onAdFailed(tag: String, adType: String, error: String) {
        Log.e("AdSlotManager", "$adType ad failed for tag=$tag. Error: $error")
        if (kind == 1) {
            Log.d("AdSlotManager", "Falling back to load NATIVE ad")
        }
    }
}
