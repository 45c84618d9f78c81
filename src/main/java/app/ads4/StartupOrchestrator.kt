package app.ads4

import ads.collapsible.CollapsibleBannerAdManager
import android.content.Context
import android.util.Log
import app.adconfig.ConfigProvider
import app.ads3.UnifiedAdManager
import app.billing.BillingManager
import app.billing.queryProductDetails
import app.billing.startBillingConnection
import com.google.android.gms.ads.MobileAds
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.MyApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import consent.ConsentManager
import datastore.DataStoreManager
import kotlinx.coroutines.launch
import sdkconfig.AdSdkConfig

/**
 * Brings the ad library up at app start (MyApp builds it inside AdServices.scope): initialises the
 * Mobile Ads SDK, creates the managers that loadParsedConfig does not, then on AdServices.scope
 * loads the parsed config (splash config, interstitial and app-open managers) and registers the
 * per-tag configs from the DataStore, or the app's defaults where the store has none. Billing
 * connects (after its 3 s delay) and queries the purchases, which set or clear the premium flag,
 * and the SKUs' product details.
 */
class StartupOrchestrator(private val context: Context, private val config: AdSdkConfig) {

    init {
        MobileAds.initialize(context)
        AdServices.consentManager = ConsentManager(context.applicationContext as MyApp, false)
        AdServices.unifiedAdManager = UnifiedAdManager(AdServices.scope)
        AdServices.collapsableBannerAdManager = CollapsibleBannerAdManager(AdServices.scope)
        AdServices.scope.launch { start() }
        val billingManager = BillingManager(context, config.skuList, AdServices.dataStoreManager)
        AdServices.billingManager = billingManager
        AdServices.scope.launch { billingManager.startBillingConnection() }
        for (sku in config.skuList) {
            AdServices.scope.launch {
                billingManager.queryProductDetails(sku.skuKey, sku.billingType.billingType) { details ->
                    Log.d("StartupOrchestrator", "Product details for ${sku.skuKey}: ${details?.size ?: 0}")
                }
            }
        }
    }

    private suspend fun start() {
        val dataStore = AdServices.dataStoreManager
        syncRemoteConfig(dataStore)
        AdServices.loadParsedConfig(config.splashConfig, dataStore)
        ConfigProvider.registerAoConfigs(dataStore, config.adScreens.toMutableList())
        ConfigProvider.registerIntConfigs(dataStore, config.interstitialConfigs.toMutableList())
        ConfigProvider.registerCbConfigs(dataStore, mutableListOf())
        ConfigProvider.registerUaConfigs(dataStore, config.adConfigs.toMutableList())
        AdServices.bannerAdManager.eventSink.adLoadState.markInitialized()
        AdServices.adManagersInitialized.value = true
        Log.d("StartupOrchestrator", "Ad managers initialised")
    }

    /**
     * Copies the ad settings that remote config serves into the DataStore the managers read: the
     * per-tag configs under the ao_, int_, cb_ and ua_ prefixes and the single keys they observe.
     */
    private suspend fun syncRemoteConfig(dataStore: DataStoreManager) {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val keys = listOf("ao_", "int_", "cb_", "ua_").flatMap { remoteConfig.getKeysByPrefix(it) } +
            listOf("splash_ad_config", "ad_display_preload_config", "full_page_animation", "native_cta_animation_logic", "UX_Cam")
        for (key in keys) {
            val value = remoteConfig.getString(key)
            if (value.isNotEmpty()) dataStore.saveString(key, value)
        }
    }
}
