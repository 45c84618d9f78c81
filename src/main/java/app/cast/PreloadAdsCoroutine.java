/*
 * Runnable that asks the shared interstitial ad manager to load ads for MainActivity, taking each
 * tag from a CastConfig and writing a log line before each load request.
 */
package app.cast;

import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity;

import config.CastConfig;
import app.logs.AdLogger;
import app.ads.AdSettings;
import app.ads4.AdServices;

import java.util.List;

/**
 * Requests one interstitial load per tag in preloadConfig.interstitialTags, in list order; an empty list
 * loads nothing.
 */
public final class PreloadAdsCoroutine implements Runnable {
    public final CastConfig preloadConfig;
    public final MainActivity activity;

    public PreloadAdsCoroutine(CastConfig preloadConfig, MainActivity activity) {
        this.preloadConfig = preloadConfig;
        this.activity = activity;
    }

    @Override
    public final void run() {
        for (String str : this.preloadConfig.getInterstitialTags()) {
            AdLogger.logConcat("onViewCreated preload_int : -> ", str, "splashPreloadAds");
            AdSettings adSettings = AdServices.remoteConfigManager;
            // Each tag is logged before its load call, so if a call throws, the last log line
            // names that tag and later tags are never requested.
            AdServices.getInterstitialAdManager().loadAdForTag(this.activity, str);
        }
    }
}
