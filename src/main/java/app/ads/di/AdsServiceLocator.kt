/*
 * Builds and holds the ads object graph: most components are constructed eagerly when the locator
 * is created, while a few are built on first request and then cached in private nullable fields,
 * so repeated calls return the same object. getAdManager assembles the top-level
 * ScreenshotController from the eager fields, the lazily built loader, data source, settings and
 * analytics wrapper, the shared AdsInstance and a check for Flutter classes on the classpath.
 */
package app.ads.di

import app.ads.AdsInstance
import app.bookmark.AdCacheSlots
import app.context.CoroutineContextElement
import app.dispatchers.CoroutineDispatchers
import app.env.AppContextHolder
import app.holder.MultiTypeHolder
import app.holder.ObjectWrapper
import app.iodispatch.IoDispatcherHolder
import app.loader.AdConfig
import app.loader.AdLoader
import app.mapstate.MapStateHolder
import app.rendalix.SensitiveRectCapture
import app.retry.RetryPolicy
import app.scopes.CoroutineScopeHolder
import app.jaltevel.JalteVel
import app.screenshot.AdManager
import app.screenshot.ScreenshotController
import app.state.AppState
import app.transport.TransportAdapter
import headers.HeadersBuilder
import store.AdEventSink

class AdsServiceLocator {

    companion object {
        /**
         * Exposed to Java as a plain static field; this class never assigns it, so it stays null
         * until a locator is stored here.
         */
        @JvmField
        var instance: AdsServiceLocator? = null
    }

    /*===============INITIAL SETUP ==================*/
    val retryPolicy = RetryPolicy(0.toByte(), 10)

    init {
        // The value read here is not used
        val io: CoroutineContextElement = CoroutineDispatchers.io
    }

    /**
     * The cast throws ClassCastException if the shared dispatcher is not a CoroutineScopeHolder,
     * which aborts construction of the whole locator.
     */
    val storage = MultiTypeHolder((IoDispatcherHolder.dispatcher as CoroutineScopeHolder).immediate)
    val timeoutProvider = TransportAdapter(6)
    val sessionTracker = SensitiveRectCapture()
    val clock = TransportAdapter(17)
    val networkMonitor = AdEventSink(17)
    val scheduler = AdEventSink(10)
    val appState = AppState()
    val connectivity = TransportAdapter(13)
    val consentManager = MapStateHolder()
    val crashReporter = JalteVel()
    val lifecycleObserver = AdEventSink(13)
    val prefsStore = TransportAdapter(4)

    /*===============INITIAL SETUP  END==================*/


    /*===============NULLABLE COMPONENTS WITH GETTER==================*/
    private var dataSource: HeadersBuilder? = null

    private var analyticsTracker: ObjectWrapper? = null

    private var settings: AdCacheSlots? = null
    private var adLoader: AdLoader? = null
    private var adConfig: AdConfig? = null
    private var adManager: ScreenshotController? = null


    fun getSettings(): AdCacheSlots {
        // Built on the first call and kept; getAdManager also goes through this getter, so the
        // manager and direct callers share one instance.
        return settings ?: AdCacheSlots(15).also { settings = it }
    }

    /*===============NULLABLE COMPONENTS WITH GETTER END==================*/

    // --- Lazy Components with Getters ---
    fun getDataSource(): HeadersBuilder {
        return dataSource ?: HeadersBuilder(1).also { dataSource = it }
    }


    fun getAdConfig(): AdConfig {
        return adConfig ?: AdConfig().also { adConfig = it }
    }

    fun getAdManager(): AdManager {
        // The graph below is built only on the first call; once adManager is set, later calls go
        // straight to the return, and the analytics wrapper is likewise created once.
        if (adManager == null) {
            // The loader is reused if it already exists and takes only eager fields as its inputs.
            val currentAdLoader = adLoader ?: AdLoader(
                storage,
                retryPolicy,
                connectivity,
                consentManager,
                lifecycleObserver
            ).also { adLoader = it }

            val currentAppOpenManager = AdsInstance.getInstance()
            val currentDataSource = getDataSource()

            if (analyticsTracker == null) {
                analyticsTracker = ObjectWrapper(
                    AdsInstance.getInstance(),
                    2
                )
            }

            // Check if Flutter is present
            val isFlutter =
                AppContextHolder.isClassPresent("io.flutter.app.FlutterApplication") ||
                        AppContextHolder.isClassPresent("io.flutter.embedding.android.FlutterView") ||
                        AppContextHolder.isClassPresent("io.flutter.embedding.engine.FlutterJNI")

            // isFlutter is true when any one of the three class names resolves; for example, an
            // app with only FlutterJNI present still counts.
            adManager = ScreenshotController(
                consentManager,
                currentAdLoader,
                networkMonitor,
                scheduler,
                appState,
                timeoutProvider,
                clock,
                sessionTracker,
                currentAppOpenManager,
                currentDataSource,
                crashReporter,
                analyticsTracker!!,
                isFlutter,
                getSettings(),
                prefsStore
            )
        }
        // The branch above assigns adManager whenever it was null, so this is non-null here.
        return adManager!!
    }
}
