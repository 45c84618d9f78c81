package app.ads4

import app.ads3.AdController
import store.AdEventSink
import app.billing.AdHolder
import adsettings.AdSettings
import android.util.Log
import app.appopen.AppOpenAdLoader
import consent.ConsentManager
import ads.interstitial.AdLoadState
import interstitial.AdLoader
import ads.interstitial.InterstitialAdManager
import ads.interstitial.InterstitialAdStore
import java.util.concurrent.ConcurrentHashMap
import jsonutil.JsonProvider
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
import storage.DataStoreManager

/**
 * Holds the ad managers as lateinit properties, so reading one before it is assigned throws
 * UninitializedPropertyAccessException. loadParsedConfig assigns only bannerAdManager,
 * remoteConfigManager and interstitialAdManager.
 */
object AdServices {
    lateinit var bannerAdManager: AdController
    lateinit var remoteConfigManager: AdSettings
    lateinit var collapsableBannerAdManager: AdController
    lateinit var consentManager: ConsentManager
    lateinit var adSdkConfig: AdSdkConfig
    lateinit var interstitialAdManager: InterstitialAdManager
    lateinit var unifiedAdManager: AdController
    lateinit var appOpenAdManager: AdHolder
    lateinit var dataStoreManager: DataStoreManager
    /**
     * SupervisorJob keeps a failed child coroutine from cancelling the others that the managers
     * launch in this shared scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    val premiumStatus = MutableStateFlow(false)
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
        adStore.adCache = ConcurrentHashMap()
        adStore.loadingCache = ConcurrentHashMap()
        val adLoadState = AdLoadState()
        val key = "splash_ad_config"
        // Falls back to the given config when the stored value can't be read or parsed
        val resolvedSplashAdConfig: SplashAdConfig = runCatching {
            val defaultJson = JsonProvider.json.encodeToString(SplashAdConfig.serializer(), splashConfig)
            Log.d("DataStoreManager", "Getting remote config key: $key")
            // first() suspends until the DataStore emits once.
            val storedJson = dataStore.remoteConfigFlow(key).first()
            // With no stored value, the encoded default decodes back to the same config as
            // splashConfig.
            JsonProvider.json.decodeFromString(SplashAdConfig.serializer(), storedJson ?: defaultJson)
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

}
