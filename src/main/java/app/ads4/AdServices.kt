package app.ads4

import app.billing.BillingManager
import app.ads3.AdController
import app.ads3.UnifiedAdManager
import ads.collapsible.CollapsibleBannerAdManager
import ads.interstitial.AdEventListener
import android.app.Activity
import app.eventlog.AppEventLog
import store.AdEventSink
import app.ads.AdSettings
import android.util.Log
import app.appopen.AppOpenAdLoader
import consent.ConsentManager
import ads.interstitial.AdLoadState
import ads.interstitial.AdLoader
import ads.interstitial.InterstitialAdManager
import ads.interstitial.InterstitialAdStore
import java.util.concurrent.ConcurrentHashMap
import app.adconfig.ConfigProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import app.dropout.AppLifecycleManager
import prefs.StoreKey
import ads.interstitial.AdRepository
import sdkconfig.AdSdkConfig
import app.splash.SplashAdConfig
import datastore.DataStoreManager

/**
 * Holds the ad managers as lateinit properties, so reading one before it is assigned throws
 * UninitializedPropertyAccessException. loadParsedConfig assigns only bannerAdManager,
 * remoteConfigManager and interstitialAdManager.
 */
object AdServices {
    /**
     * SupervisorJob keeps a failed child coroutine from cancelling the others that the managers
     * launch in this shared scope.
     */
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    lateinit var bannerAdManager: AdController
    /**
     * Has an inert instance (no DataStore: shows nothing) until loadParsedConfig replaces it, so
     * reading it early does not throw.
     */
    @JvmField
    var remoteConfigManager: AdSettings = AdSettings(AppOpenAdLoader(), AdRepository(26), scope, null)
    lateinit var collapsableBannerAdManager: CollapsibleBannerAdManager
    lateinit var consentManager: ConsentManager
    lateinit var adSdkConfig: AdSdkConfig
    @JvmStatic
    lateinit var interstitialAdManager: InterstitialAdManager
    lateinit var unifiedAdManager: UnifiedAdManager
    /** The app-open manager is the AdSettings that loadParsedConfig builds. */
    val appOpenAdManager: AdSettings
        get() = remoteConfigManager
    lateinit var dataStoreManager: DataStoreManager
    /** The app's billing client and SKUs, made by StartupOrchestrator; the premium screen buys through it. */
    lateinit var billingManager: BillingManager

    val premiumStatus = MutableStateFlow(false)
    /** Turns true once StartupOrchestrator has set the managers up; the splash waits on it. */
    val adManagersInitialized = MutableStateFlow(false)
    lateinit var lifecycleManager: AppLifecycleManager
    /**
     * Each read builds a new flow from the DataStore. A missing key emits false, because only an
     * exact true counts as purchased.
     */
    val premiumPurchaseFlow: Flow<Boolean>
        get() {
            val manager = this.dataStoreManager
            val key = StoreKey("premium_purchase")
            val data = manager.dataStore(manager.appContext).data
            return data.map { preferences -> preferences[key] }.map { it == true }
        }

    suspend fun loadParsedConfig(
        splashConfig: SplashAdConfig,
        dataStore: DataStoreManager,
    ) {
        val repository = AdRepository(26)
        val appOpenAdLoader = AppOpenAdLoader()
        val adStore = InterstitialAdStore()
        // Both caches are set before adStore is handed to AdEventSink and InterstitialAdManager
        // below.
        adStore.ads = ConcurrentHashMap()
        adStore.loadingStates = ConcurrentHashMap()
        val adLoadState = AdLoadState()
        val key = "splash_ad_config"
        // Falls back to the given config when the stored value can't be read or parsed
        val resolvedSplashAdConfig: SplashAdConfig = runCatching {
            val defaultJson = ConfigProvider.json.encodeToString(SplashAdConfig.serializer(), splashConfig)
            Log.d("DataStoreManager", "Getting remote config key: $key")
            // first() suspends until the DataStore emits once.
            val storedJson = dataStore.remoteConfigFlow(key).first()
            // With no stored value, the encoded default decodes back to the same config as
            // splashConfig.
            ConfigProvider.json.decodeFromString(SplashAdConfig.serializer(), storedJson ?: defaultJson)
        }.getOrElse { error ->
            Log.e(
                "ConfigProvider",
                "getParsedConfig: failed to parse key='$key' \u2014 using default. Error: ${error.localizedMessage}"
            )
            splashConfig
        }
        val adLoader = AdLoader(appOpenAdLoader, repository)
        // adLoadState and adStore are shared by the event sink and the interstitial manager, so
        // both see the same load state and cache.
        val adEventSink = AdEventSink(adLoadState, adStore)
        bannerAdManager = AdController(adLoader, adEventSink, resolvedSplashAdConfig, scope)
        remoteConfigManager = AdSettings(appOpenAdLoader, repository, scope, dataStore)
        interstitialAdManager = InterstitialAdManager(adLoadState, adStore, dataStore, scope)
    }


    /** The in-app event log that the ad managers write their events to. */
    val sessionManager: AppEventLog.Companion
        get() = AppEventLog

    /** The unified native/banner slots (preload tasks). */
    fun nativeAdManager(): UnifiedAdManager = unifiedAdManager

    /** The collapsible banner slots (preload tasks). */
    fun collapsibleAdManager(): CollapsibleBannerAdManager = collapsableBannerAdManager

    @JvmStatic
    fun getInstance(): AdServices = this

    /** Interstitial of the tag through the interstitial manager. */
    fun showInterstitial(activity: Activity, tag: String, listener: AdEventListener) {
        interstitialAdManager.showAdForTag(activity, tag, listener)
    }
}
