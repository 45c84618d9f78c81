/*
 * Sets up the process once at startup: the casting libraries, shared preferences, and then one
 * AdSdkConfig built from two native ID lists, per-screen ad units, per-tag ad defaults,
 * purchasable SKUs and app-open tags. The config and a DataStoreManager are stored on AdServices
 * first, because AppLifecycleManager is built from those AdServices fields and then started with
 * the main activity's class name. A UserDropoutDetector is then wired to both activity and process
 * lifecycle events. The rest of startup is handed to a coroutine on AdServices.scope, and the
 * session flag and open events are set and logged last.
 */
package com.zenrevo.miracast.webvideo.casttotv.screencast.utils

import ads.interstitial.InterstitialAdTagConfig
import app.billing.ProductType
import app.billing.SkuItem
import app.splash.SplashAdConfig
import adconfig.AdConfig2
import adconfig.AdDisplayMode
import prefs.AppPreferences
import base.BaseApplication
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.service.DIALService
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.splash.SplashFragment
import io.github.pelnovik.tinyhttpd.nanohttpd.webserver.SimpleWebServer
import kotlinx.coroutines.launch
import app.ads4.AdServices
import app.ads4.StartupOrchestrator
import app.appopen.AdScreenConfig
import sdkconfig.AdSdkConfig
import app.dropout.AppLifecycleManager
import app.dropout.UserDropoutDetector
import androidx.lifecycle.ProcessLifecycleOwner
import datastore.DataStoreManager
import analytics.AnalyticsLogger

class MyApp : BaseApplication() {
    override fun onCreate() {
        // Runs first so that BaseApplication's own setup is done before any of the setup below.
        super.onCreate()

        // Registers the app name with the DIAL service before DiscoveryManager.init further down.
        DIALService.registerApp("Levak")
        SimpleWebServer.init(this, true)
        // Assigns only when nothing is set yet, so a preferences object AppPreferences already
        // holds is kept; otherwise the private "castapp" file is used.
        if (AppPreferences.sharedPreferences == null) {
            AppPreferences.sharedPreferences = this.getSharedPreferences("castapp", MODE_PRIVATE)
        }
        // Called after the DIAL registration above.
        DiscoveryManager.init(this)

        // ---------------------------
        // 1. Define IDs & SKUs
        // ---------------------------
        val nativeIds = listOf(
            2131558686,
            2131558694,
            2131558695,
            2131558696,
            2131558697,
            2131558698,
            2131558699,
            2131558700,
            2131558701,
            2131558687,
            2131558688,
            2131558689,
            2131558690,
            2131558691,
            2131558692,
            2131558693
        )

        // Goes into AdSdkConfig as fullNativeIds, while nativeIds goes in as adIds. The values are
        // passed in the order given, and repeated entries are kept.
        val nativeIds2 = listOf(
            2131558755,
            2131558760,
            2131558761,
            2131558762,
            2131558763,
            2131558764,
            2131558765,
            2131558766,
            2131558767,
            2131558756,
            2131558757,
            2131558758,
            2131558759,
            2131558755,
            2131558761,
            2131558763,
            2131558754
        )

        // Each name becomes one SkuItem below, so adding a product only needs a new string here,
        // as long as its type follows the naming rule.
        val subPackNames = listOf(
            "monthly_subscription",
            "yearly_subscription_new",
            "lifetime_purchase",
        )

        val subSkus = subPackNames.map { name ->
            val type = if (name.contains("subscription")) {
                ProductType.SUB
            } else {
                ProductType.IN_APP
            }
            SkuItem(name, type)
        }
        // ---------------------------

        val remoteConfig = AdServices.remoteConfigManager
        // Only the fully qualified class name string is kept; it is handed to
        // lifecycleManager.init below.
        val activity = MainActivity::class.java.name

        // Splash Ad Configuration
        val splashConfig = SplashAdConfig()

        // ➡️ Interstitial Ad Configuration
        val interstitialConfig = InterstitialAdTagConfig()

        // ➡️ Ad Screen Configuration
        val adScreens = listOf(
            AdScreenConfig(
                tag = "Dashboard",
                screen = "HomeFragmentKT",
                adUnitId = "ca-app-pub-0000000000000000/0000000001"
            ),
            AdScreenConfig(
                tag = "onBoardingFragment",
                screen = "onBoardingFragment",
                adUnitId = "ca-app-pub-0000000000000000/0000000002"
            ),
            AdScreenConfig(
                tag = "OB_04_Scr",
                screen = "OB_04_Fragment",
                adUnitId = "ca-app-pub-0000000000000000/0000000003"
            ),
            AdScreenConfig(
                tag = "OB_03_Scr",
                screen = "OB_03_Fragment",
                adUnitId = "ca-app-pub-0000000000000000/0000000003"
            ),
            AdScreenConfig(
                tag = "OB_02_Scr",
                screen = "OB_02_Fragment",
                adUnitId = "ca-app-pub-0000000000000000/0000000003"
            ), AdScreenConfig(
                tag = "OB_01_Scr",
                screen = "OB_01_Fragment",
                adUnitId = "ca-app-pub-0000000000000000/0000000003"
            ), AdScreenConfig(
                tag = "FPN_Fragment",
                screen = "FullPageNative_Fragment",
                adUnitId = "ca-app-pub-0000000000000000/0000000004"
            ), AdScreenConfig(
                tag = "Welcome",
                screen = "WellComeFragment",
                adUnitId = "ca-app-pub-0000000000000000/0000000005"
            )
        )

        // ➡️ Ad Config Defaults
        val adConfigs = listOf(
            AdConfig2(
                tag = "App_Language",
                defaultNative = "ca-app-pub-0000000000000000/0000000006",
                defaultBanner = "ca-app-pub-0000000000000000/0000000007",
                defaultDisplayMode = AdDisplayMode.PREFER_NATIVE,
                mainButtonDelay = 1,
                backButtonDelay = 300,
                defaultHighFloorNative = "ca-app-pub-0000000000000000/0000000008",
                defaultLowFloorNative = "ca-app-pub-0000000000000000/0000000009"
            ),

            AdConfig2(
                tag = "Dashboard_Scr",
                defaultNative = "ca-app-pub-0000000000000000/0000000010",
                defaultBanner = "ca-app-pub-0000000000000000/0000000007",
                defaultDisplayMode = AdDisplayMode.PREFER_NATIVE,
                mainButtonDelay = 3,
                backButtonDelay = 250,
                defaultHighFloorNative = "ca-app-pub-0000000000000000/0000000011",
                defaultLowFloorNative = "ca-app-pub-0000000000000000/0000000009"
            ), AdConfig2(
                tag = "OB_01",
                defaultNative = "ca-app-pub-0000000000000000/0000000012",
                defaultBanner = "ca-app-pub-0000000000000000/0000000013",
                defaultDisplayMode = AdDisplayMode.PREFER_NATIVE,
                mainButtonDelay = 3,
                backButtonDelay = 250,
                defaultHighFloorNative = "ca-app-pub-0000000000000000/0000000014",
                defaultLowFloorNative = "ca-app-pub-0000000000000000/0000000015"
            ), AdConfig2(
                tag = "OB_03",
                defaultNative = "ca-app-pub-0000000000000000/0000000016",
                defaultBanner = "ca-app-pub-0000000000000000/0000000017",
                defaultDisplayMode = AdDisplayMode.PREFER_NATIVE,
                mainButtonDelay = 3,
                backButtonDelay = 250,
                defaultHighFloorNative = "ca-app-pub-0000000000000000/0000000018",
                defaultLowFloorNative = "ca-app-pub-0000000000000000/0000000019"
            ), AdConfig2(
                tag = "OB_05",
                defaultNative = "ca-app-pub-0000000000000000/0000000020",
                defaultBanner = "ca-app-pub-0000000000000000/0000000021",
                defaultDisplayMode = AdDisplayMode.PREFER_NATIVE,
                mainButtonDelay = 3,
                backButtonDelay = 250,
                defaultHighFloorNative = "ca-app-pub-0000000000000000/0000000022",
                defaultLowFloorNative = "ca-app-pub-0000000000000000/0000000023"
            ), AdConfig2(
                tag = "OB_FPN_02",
                defaultNative = "ca-app-pub-0000000000000000/0000000024",
                defaultBanner = "",
                defaultDisplayMode = AdDisplayMode.ONLY_NATIVE,
                mainButtonDelay = 13,
                backButtonDelay = 250,
                defaultHighFloorNative = "ca-app-pub-0000000000000000/0000000025",
                defaultLowFloorNative = ""
            ), AdConfig2(
                tag = "OB_FPN_04",
                defaultNative = "ca-app-pub-0000000000000000/0000000026",
                defaultBanner = "",
                defaultDisplayMode = AdDisplayMode.ONLY_NATIVE,
                mainButtonDelay = 13,
                backButtonDelay = 250,
                defaultHighFloorNative = "ca-app-pub-0000000000000000/0000000027",
                defaultLowFloorNative = ""
            ), AdConfig2(
                tag = "OB_FPN_06",
                defaultNative = "ca-app-pub-0000000000000000/0000000028",
                defaultBanner = "",
                defaultDisplayMode = AdDisplayMode.ONLY_NATIVE,
                mainButtonDelay = 13,
                backButtonDelay = 250,
                defaultHighFloorNative = "ca-app-pub-0000000000000000/0000000029",
                defaultLowFloorNative = ""
            )
        )

        // simpleName is nullable, and toString turns it into "SplashFragment" here. It would yield
        // "null" for a class without a simple name.
        val appOpenAdTagConfigs = listOf(SplashFragment::class.simpleName.toString())

        // Every list defined above ends up in this one object. interstitialConfigs gets a
        // one-element list made from the single default InterstitialAdTagConfig.
        val adSdkConfig = AdSdkConfig(
            splashConfig = splashConfig,
            interstitialConfigs = listOf(interstitialConfig),
            adScreens = adScreens,
            adConfigs = adConfigs,
            adIds = nativeIds,
            fullNativeIds = nativeIds2,
            skuList = subSkus,
            appOpenAdTags = appOpenAdTagConfigs
        )

        // ---------------------------
        // 3. Initialize Lifecycle & Ad Services
        // ---------------------------
        val dataStoreManager = DataStoreManager(this)
        // Both assignments must come before AppLifecycleManager is built, because its constructor
        // arguments are read back from these same AdServices fields.
        AdServices.dataStoreManager = dataStoreManager
        AdServices.adSdkConfig = adSdkConfig
        // Shares AdServices.scope with the dropout detector and the startup coroutine. It receives
        // only the app-open tags, which here is the one-element list holding the splash fragment
        // name.
        val lifecycleManager = AppLifecycleManager(
            AdServices.scope,
            AdServices.dataStoreManager,
            AdServices.adSdkConfig.appOpenAdTags
        )
        // Stored on AdServices before init is called, so the manager is already reachable through
        // AdServices while it sets itself up.
        AdServices.lifecycleManager = lifecycleManager
        // Receives the Application and the MainActivity class name computed earlier.
        lifecycleManager.init(this, activity)

        // Dropout tracking: the activity callbacks record the last screens and keep DropoutService
        // running; the process lifecycle tells background from foreground.
        val dropoutDetector = UserDropoutDetector(this, AdServices.scope, getSharedPreferences("user_dropout_prefs", MODE_PRIVATE))
        // The shared instance is set before the detector is registered, so it can be reached as
        // soon as its callbacks begin.
        UserDropoutDetector.instance = dropoutDetector
        registerActivityLifecycleCallbacks(dropoutDetector)
        ProcessLifecycleOwner.get().lifecycle.addObserver(dropoutDetector)

        // launch returns at once, so onCreate does not wait for StartupOrchestrator to be
        // constructed. Any work it does runs on AdServices.scope, after the config above is
        // already in place.
        AdServices.scope.launch {
            StartupOrchestrator(this@MyApp, adSdkConfig)
        }

        // Set only after every service above has been configured.
        Constants.sessionStarted = true
        // Each event name is passed to both logEvent and logEventOnce.
        AnalyticsLogger.logEvent("First_open")
        AnalyticsLogger.logEventOnce("First_open")

        AnalyticsLogger.logEvent("app_open")
        AnalyticsLogger.logEventOnce("app_open")
    }

}
