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
import consent.ConsentManager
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
        AdServices.loadParsedConfig(config.splashConfig, dataStore)
        ConfigProvider.registerAoConfigs(dataStore, config.adScreens.toMutableList())
        ConfigProvider.registerIntConfigs(dataStore, config.interstitialConfigs.toMutableList())
        ConfigProvider.registerCbConfigs(dataStore, mutableListOf())
        ConfigProvider.registerUaConfigs(dataStore, config.adConfigs.toMutableList())
        AdServices.bannerAdManager.eventSink.adLoadState.markInitialized()
        AdServices.adManagersInitialized.value = true
        Log.d("StartupOrchestrator", "Ad managers initialised")
    }
}
