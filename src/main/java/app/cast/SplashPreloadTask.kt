/*
 * Decodes the ad config from JSON and starts four preload tasks, each in its own coroutine on the
 * given scope. All four share the one decoded config.
 */
package app.cast

import android.util.Log
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import config.CastConfig
import kotlinx.serialization.json.Json
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SplashPreloadTask(
    private val scope: CoroutineScope,
    private val json: Json,
    private val configJson: String?,
    private val mainActivity: MainActivity,
    private val adUnitId: String
) : Runnable {
    override fun run() {
        // Decoding runs before any launch, so a null or malformed string throws here and nothing
        // is preloaded.
        val config = json.decodeFromString(CastConfig.serializer(), configJson!!)

        Log.d("splashPreloadAds", "onViewCreated preload_native : -> 234")

        scope.launch {
            NativeAdPreloadTask(config, mainActivity).run()
        }
        scope.launch {
            PreloadAdsCoroutine(config, mainActivity).run()
        }
        scope.launch {
            AppOpenPreloadTask(config, mainActivity, adUnitId).run()
        }
        scope.launch {
            CollapsibleBannerPreloadTask(config, mainActivity).run()
        }
    }
}
