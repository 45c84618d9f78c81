package app.cast;

import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity;

import app.config.CastConfig;
import app.logs.AdLogger;
import app.settings.AdSettings;
import app.ads4.AdServices;

import java.util.List;

/**
 * Requests one interstitial load per tag in preloadConfig.adTags, in list order; an empty list
 * loads nothing.
 */
public final class PreloadAdsCoroutine extends N9.j_2 implements V9.e_2 {
    public final CastConfig preloadConfig;
    public final MainActivity activity;

    public PreloadAdsCoroutine(CastConfig preloadConfig, MainActivity activity, L9.d_2 continuation) {
        super(2, continuation);
        this.preloadConfig = preloadConfig;
        this.activity = activity;
    }

    @Override
    public final L9.d_2 create(Object obj, L9.d_2 continuation) {
        return new PreloadAdsCoroutine(this.preloadConfig, this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body on a fresh instance right away and returns the unit value.
        PreloadAdsCoroutine ad_group_coroutine = (PreloadAdsCoroutine) create((ha.u_2) obj, (L9.d_2) obj2);
        H9.A_2 unit = H9.A_2.a;
        ad_group_coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        M9.a_2 coroutineSingletons = M9.a_2.COROUTINE_SUSPENDED;
        Ma.d_2.U(obj);
        for (String str : (List<String>) this.preloadConfig.adTags) {
            AdLogger.logConcat("onViewCreated preload_int : -> ", str, "splashPreloadAds");
            AdSettings adSettings = AdServices.remoteConfigManager;
            // Each tag is logged before its load request is made.
            AdServices.getInterstitialAdManager().loadAdForTag(this.activity, str);
        }
        return H9.A_2.a;
    }
}
