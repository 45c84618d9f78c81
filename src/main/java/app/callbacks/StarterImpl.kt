/*
 * Drives session start-up for an analytics and recording SDK, and also acts as an AppProvider that
 * assembles AppServices. The seven untyped fields are filled differently by each constructor, so
 * each method casts them to the types its constructor stored; calling a method on an instance
 * built by another constructor throws ClassCastException. Start-up runs through start, applyConfig
 * or applyConfigAndStart, which write the SessionConfig into the repository and call
 * flushPendingEvents, then startSession or startNewSession, which register lifecycle callbacks
 * once per DisplayState. Companion flags and the lazily created AdsServiceLocator,
 * DeviceInfoProvider and SessionComponent singletons are shared by every call in the process.
 */
package app.callbacks

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.XmlResourceParser
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.preference.d_2
import androidx.preference.g_2
import com.uxcam.UXCam
import com.uxcam.service.HttpPostService
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Arrays
import java.util.LinkedList
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import analytics2.ActivityTracker
import analytics2.AnalyticsWrapper
import analytics2.CallbackDispatcher
import analytics2.DisplayState
import analytics2.LifecycleCallbacks
import analytics2.Log2
import analytics2.LogTree
import analytics2.SessionComponent
import analytics2.SessionHelper
import analytics2.SessionRecorder
import analytics2.Settings2
import analytics2.StartTasksJob
import analytics2.StarterJob
import analytics2.UXCamCore
import app.ads.di.AdsServiceLocator
import app.appkey.LoadAppKeyManager
import app.appopen.AppContextHolder
import app.billing.AdHolder
import app.config.SessionConfig
import app.config.SessionConfigBuilder
import app.coroutines.CoroutineLauncher
import app.description.SessionConfigHolder
import app.device.DeviceUtils
import app.dispatchers.MainDispatcher
import app.face.FaceDetectionLogic
import app.glue.TypedHolder
import app.graph.AppOpenAdCallbacks
import app.graph.AppServices
import app.graph.EventManager
import app.graph.GestureConfig
import app.graph.IdentityHandler
import app.http.BodyRequest
import app.http.Records
import app.inject.AppProvider
import app.inject.ProviderSource
import app.logging.Logger2
import app.metrics.MetricsRepository
import app.monitor.MonitorHelper
import app.occlusion.OcclusionHolder
import app.prefs.PreferenceHelper
import app.providers.DeviceInfoProvider
import app.retry.RetryPolicy
import app.services.ServicesHelper
import app.session.verification.SessionVerifier
import app.settings.AppPreferences
import app.startup.ActivityStartTasks
import app.storage.StoragePaths
import app.tasks.CallbackHolder
import app.text.StrUtil
import app.thrift.discovery.AccessLevel
import app.timeline.FragmentTimeline
import app.whisperlink.ServiceConfigBuilder

/**
 * Serves five construction shapes through one set of Any? slots: starter methods, a provider for
 * get(), a whisperplay XML reader and a floating overlay. Which slot holds which object depends
 * only on the constructor used.
 */
class StarterImpl : AppProvider {

    /**
     * Read as a DisplayState by startSession, setUserIdentity and loadAppKey, as a ProviderSource
     * by get(), and as a Context by readWhisperplayXml and the overlay constructor.
     */
    @JvmField
    val sessionState: Any?
    @JvmField
    val application: Any?
    @JvmField
    val configRepository: Any?
    @JvmField
    val activityStartTasks: Any?
    @JvmField
    var settingsHelper: Any? = null
    /**
     * Mutable because readWhisperplayXml resets it to an empty string and then joins each accepted
     * service id onto it.
     */
    @JvmField
    var servicesHelper: Any? = null
    /**
     * In the (Context, d_2) constructor this is the list of substrings that the package name is
     * compared against after parsing.
     */
    @JvmField
    val appFilter: Any?


    constructor(
        sessionState: DisplayState?,

        application: Application?,

        configRepository: UXConfigRepository?,
        activityStartTasks: ActivityStartTasks,
        settingsHelper: g_2?,
        servicesHelper: ServicesHelper?,
        appFilter: d_2?
    ) {
        // Each argument goes to the slot of the same name, which is the layout that startSession
        // expects when it casts settingsHelper to g_2 and servicesHelper to ServicesHelper.
        this.sessionState = sessionState
        this.application = application
        this.configRepository = configRepository
        this.activityStartTasks = activityStartTasks
        this.settingsHelper = settingsHelper
        this.servicesHelper = servicesHelper
        this.appFilter = appFilter
    }

    constructor(
        sessionState: DisplayState?,
        application: Application?,
        sessionComponent: SessionRecorder?,
        configRepository: UXConfigRepository?,
        setUpTimelineHelper: RetryPolicy,
        sessionHelper: SessionHelper?,
        eventsValidatorAndSaver: AnalyticsWrapper
    ) {
        this.sessionState = sessionState
        this.application = application
        // In this constructor the slots are filled in a shifted order: the SessionRecorder goes to
        // configRepository, the repository to activityStartTasks, the RetryPolicy to
        // settingsHelper, the SessionHelper to servicesHelper and the AnalyticsWrapper to
        // appFilter.
        this.configRepository = sessionComponent
        this.activityStartTasks = configRepository
        this.settingsHelper = setUpTimelineHelper
        this.servicesHelper = sessionHelper
        this.appFilter = eventsValidatorAndSaver
    }

    constructor(
        sessionState: ProviderSource<*>?,
        application: ProviderSource<*>?,
        configRepository: ProviderSource<*>?,
        activityStartTasks: ProviderSource<*>?,
        settingsHelper: ProviderSource<*>?,
        servicesHelper: ProviderSource<*>?,
        appFilter: ProviderSource<*>?,
    ) {
        // Every slot holds a ProviderSource here, and only for instances built this way do the
        // casts in get() succeed.
        this.sessionState = sessionState
        this.application = application
        this.configRepository = configRepository
        this.activityStartTasks = activityStartTasks
        this.settingsHelper = settingsHelper
        this.servicesHelper = servicesHelper
        this.appFilter = appFilter
    }

    constructor(sessionState: Context?, settingsHelper: d_2?) {
        // Both lists start empty. application receives one entry per parsed service in
        // readWhisperplayXml.
        this.application = LinkedList<Any?>()
        this.configRepository = LinkedList<Any?>()
        // Fixed list of four lowercase substrings. readWhisperplayXml lowercases both sides before
        // comparing them, so case in the package name does not matter.
        this.appFilter = Arrays.asList("netflix", "hulu", "youtube", "facebook")
        this.sessionState = sessionState
        // The second argument lands in activityStartTasks. settingsHelper and servicesHelper keep
        // their null defaults until readWhisperplayXml assigns them.
        this.activityStartTasks = settingsHelper
    }

    constructor(context: Context) {
        // Inflates the recording layout without a parent. The root view is kept in application and
        // its TextView in configRepository, so both are reachable later without another lookup.
        val inflate = LayoutInflater.from(context).inflate(R.layout.recording, null)
        application = inflate
        configRepository = inflate.findViewById<TextView>(R.id.recording_text)
        // A Rect and two IntArrays of size 2 are allocated once here and kept in the remaining
        // slots, next to the window parameters.
        activityStartTasks = WindowManager.LayoutParams()
        settingsHelper = Rect()
        servicesHelper = IntArray(2)
        appFilter = IntArray(2)
        // The parameters below describe a sub-panel window sized to its content with a translucent
        // format. FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCHABLE keep it from taking focus or
        // intercepting touches meant for the app underneath.
        sessionState = context
        (activityStartTasks as WindowManager.LayoutParams).title = this.javaClass.simpleName
        (activityStartTasks as WindowManager.LayoutParams).packageName = context.packageName
        (activityStartTasks as WindowManager.LayoutParams).type =
            WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL
        (activityStartTasks as WindowManager.LayoutParams).width = WindowManager.LayoutParams.WRAP_CONTENT
        (activityStartTasks as WindowManager.LayoutParams).height = WindowManager.LayoutParams.WRAP_CONTENT
        (activityStartTasks as WindowManager.LayoutParams).format = PixelFormat.TRANSLUCENT
        (activityStartTasks as WindowManager.LayoutParams).windowAnimations = 2132082692
        (activityStartTasks as WindowManager.LayoutParams).flags =
            (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    )
    }


    /**
     * Resolves each of the seven ProviderSource slots anew on every call and passes the results to
     * AppServices in a fixed order. That slot order must match the AppServices constructor
     * parameters, or the casts below fail at the slot that is out of place.
     */
    override fun get(): Any {
        val loadAppKeyManager = (this.sessionState as ProviderSource<*>).get() as LoadAppKeyManager
        val appOpenAdCallbacks = (this.application as ProviderSource<*>).get() as AppOpenAdCallbacks
        val eventManager = (this.configRepository as ProviderSource<*>).get() as EventManager

        val identityHandler =
            (this.activityStartTasks as ProviderSource<*>).get() as IdentityHandler


        val faceDetectionLogic = (this.settingsHelper as ProviderSource<*>).get() as FaceDetectionLogic
        val gestureConfig = (this.servicesHelper as ProviderSource<*>).get() as GestureConfig
        val fragmentTimeline = (this.appFilter as ProviderSource<*>).get() as FragmentTimeline
        return AppServices(
            loadAppKeyManager,
            appOpenAdCallbacks,
            eventManager,
            identityHandler,
            faceDetectionLogic,
            gestureConfig,
            fragmentTimeline
        )
    }


    fun startSession(context: Activity) {
        // startSession and startNewSession both guard on this same isInitialized flag, so
        // whichever runs first registers the lifecycle callbacks and the other skips registration.
        val loadAppKeyManager = sessionState as DisplayState
        if (loadAppKeyManager.isInitialized) {
            // A repeated call returns here, so the tracker below is created and registered at most
            // once per DisplayState.
            return
        }
        // Plants the log tree before anything else. After this point setCrashHandling no longer
        // takes effect.
        plantLogger()
        // The flag is set before the tracker is built, so it is already true while the rest of
        // this method runs.
        loadAppKeyManager.isInitialized = true
        // Reuses the process-wide SessionComponent, or builds one from the shared
        // AdsServiceLocator and DeviceInfoProvider. Each of these is created on first use and
        // published to its static instance, so later lookups return the same object.
        val eventSender = SessionComponent.instance?.let { it } ?: SessionComponent(
            AdsServiceLocator.instance?.let { it } ?: run {
                AdsServiceLocator().also { AdsServiceLocator.instance = it }
            },
            DeviceInfoProvider.instance?.let { it } ?: run {
                DeviceInfoProvider().also { DeviceInfoProvider.instance = it }
            }
        ).also { SessionComponent.instance = it }
        val buttonTapDetector = eventSender.sessionRecorder()
        // startNewSession passes activity != null in this first position, while here it is fixed
        // to false even though an Activity is at hand.
        val renderer2DManager = LifecycleCallbacks(
            false,
            buttonTapDetector,
            loadAppKeyManager,
            settingsHelper as g_2?,
            servicesHelper as ServicesHelper?
        )
        // Stored on DisplayState so that startNewSession can later attach activities to the same
        // tracker instead of building a second one.
        loadAppKeyManager.lifecycleTracker = renderer2DManager
        renderer2DManager.screenTracker.track(context)
        // skipNextStart is a one-shot request: when set, it is cleared and this activity is not
        // attached. Otherwise the current activity is attached directly, because callbacks
        // registered below are not replayed for lifecycle events that already happened.
        if (renderer2DManager.skipNextStart) {
            renderer2DManager.skipNextStart = false
        } else {
            renderer2DManager.attach(context)
        }
        // Cleared before registration so the first callback delivered to the tracker sees it as
        // running.
        renderer2DManager.paused = false
        val app = context.application
        // Registered on the Application, so every later activity in the process is reported to
        // this tracker.
        app.registerActivityLifecycleCallbacks(renderer2DManager)
        // Launches StarterJob with this instance on a scope bound to the main dispatcher, after
        // the tracker is in place.
        CoroutineLauncher.launch(
            CoroutineLauncher.scope(MainDispatcher.dispatcher),
            null,
            StarterJob(this, null),
            3
        )
    }

    fun startWithAppKey(context: Activity, key: String?) {
        (this.configRepository as UXConfigRepository).setAppKey(key)
        this.startSession(context)
    }

    fun start(context: Activity, config: SessionConfig) {
        try {
            (this.configRepository as UXConfigRepository).setUXConfig(config)
            // The result is discarded: this only makes sure the shared AdsServiceLocator exists
            // before the session starts.
            AdsServiceLocator.instance?.let { it } ?: run {
                AdsServiceLocator().also { AdsServiceLocator.instance = it }
            }
            this.startSession(context)

            // Occlusions are registered after startSession, one per entry, on the shared locator's
            // occlusionSettings. An empty list registers nothing.
            config.occlusions.forEach { module ->
                val eventManager2 = AdsServiceLocator.instance?.let { it } ?: run {
                    AdsServiceLocator().also { AdsServiceLocator.instance = it }
                }
                eventManager2.occlusionSettings.register(module)
            }
        } catch (e: Exception) {
            // Any exception, including a ClassCastException from a repository of another type, is
            // printed and swallowed, so start never throws to its caller.
            e.printStackTrace()
        }
    }

    /**
     * Runs four independent checks (service declaration, app key, permissions, free storage) and
     * throws once at the end. Every failing check is therefore logged before the single
     * "Pre-Condition validation failed" exception.
     */
    fun validatePreconditions(app: Application?) {
        var hasError = false

        Log2.tag("UXCamStarterImpl")

        //check for services defination
        val packageManager = app?.packageManager
        // With a null app, or no PackageManager, the service check is skipped rather than counted
        // as an error.
        if (packageManager != null) {
            try {
                // getServiceInfo throws NameNotFoundException when HttpPostService is not declared
                // in the manifest, and that is the only failure this block turns into an error.
                packageManager.getServiceInfo(
                    ComponentName(app!!.packageName, HttpPostService::class.java.name),
                    PackageManager.GET_SERVICES
                )
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                Log2.tag("UXCam 3.7.4[616]").log("HttpPostService service not included in project's manifest")
                hasError = true
            }
        }

        //check for app key
        val uxConfig = configRepository as UXConfigRepository
        // Both a null key and an empty key count as errors. Only length is checked, so a key made
        // of spaces passes.
        if (uxConfig.getUXConfig().appKey != null) {
            if (uxConfig.getUXConfig().appKey.length == 0) {
                Log2.root
                hasError = true
            }
        } else {
            Log2.root
            hasError = true
        }

        // Check for the permission
        try {
            // Fails when any of AppContextHolder.requiredPermissions is not granted, as reported
            // by hasPermissions.
            if (!AppContextHolder.hasPermissions(AppContextHolder.requiredPermissions)) {
                hasError = true
            }
        } catch (e: Exception) {
            // An exception while checking permissions is treated the same as a missing permission.
            e.printStackTrace()
            e.message
            Log2.root
            hasError = true
        }

        // Check for internal storage,
        val dataDirectory = Environment.getDataDirectory()
        // Free space is available blocks times block size, in bytes, divided by 1048576 to get
        // MiB; anything under 100 fails. For example, 20,000 blocks of 4096 bytes give 81,920,000
        // bytes, about 78.1 MiB, which fails.
        val fs = StatFs(dataDirectory.path)
        val blockSizeLong = fs.blockSizeLong
        if (fs.availableBlocksLong * blockSizeLong / 1048576f < 100f) {
            Log2.tag("UXCam 3.7.4[616]").log("Unable to start session due to lack of storage")
            hasError = true
        }

        // Reached after all four checks, so a caller catching this exception cannot tell which
        // checks failed except from the log.
        if (hasError) {
            throw Exception("Pre-Condition validation failed")
        }
    }

    /**
     * Turns the identity into null when it is null, blank after trimming, or longer than 255
     * characters, printing and logging a warning in each case. Processing then continues, so a
     * rejected identity is stored as null.
     */
    fun setUserIdentity(usr: String?) {
        var validUser: String? = usr

        // trim { it <= ' ' } strips every character at or below space, so a string of only spaces
        // and tabs counts as empty.
        if (validUser == null ||
            TextUtils.isEmpty(validUser.trim { it <= ' ' })
        ) {
            System.out.printf(
                "UXCam: %s%n",
                String.format(
                    "[ WARNING ] User identity must not be %s.",
                    *arrayOf("null or empty")
                )
            )
            UXCamCore.logWarning(
                "[ #event# ]".replace(
                    "#event#",
                    String.format(
                        "[ WARNING ] User identity must not be %s.",
                        *arrayOf("null or empty")
                    )
                ), hashMapOf("site_of_error" to "aa")
            )
            validUser = null
        } else if (validUser.length > 255) {

            // Exactly 255 characters are accepted and 256 are rejected. The length is taken before
            // trimming.
            System.out.printf(
                "UXCam: %s%n",
                String.format(
                    "[ WARNING ] User identity must not be %s.",
                    *arrayOf("greater than 255 characters")
                )
            )
            UXCamCore.logWarning(
                "[ #event# ]".replace(
                    "#event#",
                    String.format(
                        "[ WARNING ] User identity must not be %s.",
                        *arrayOf("greater than 255 characters")
                    )
                ), hashMapOf("site_of_error" to "aa")
            )
            validUser = null
        }

        val loadAppKeyManager = sessionState as DisplayState
        val callbackConfig = loadAppKeyManager.userDetails
        val app = application as Application?

        if (app != null) {
            // Three outcomes when an Application is present. If both the old and new identity are
            // non-null and they differ, a new session is started, but only while recording;
            // otherwise nothing at all is stored. In every other case the new value is saved in
            // memory and in preferences.
            val previousUser = callbackConfig.value as String?

            if (previousUser != null && validUser != null && validUser != previousUser) {
                if (UXCamCore.isRecording) {
                    // save the new identity and start new session
                    val newConfig = ActivityStartTasks(23, false)
                    newConfig.data = HashMap<Any?, Any?>()
                    newConfig.value = validUser // Store the new identity
                    loadAppKeyManager.userDetails = newConfig // Update the config
                    newConfig.parent = callbackConfig
                    // configRepository is read as a SessionRecorder here. Its DisplayState gets
                    // sessionRestartRequested, the flag that startNewSession checks before
                    // restarting.
                    val config = configRepository as SessionRecorder
                    val displayState = config.displayState as DisplayState
                    displayState.sessionRestartRequested = true // reset session
                    // Cleared, so in startNewSession only the restart request can trigger the
                    // restart condition.
                    optedOut = false
                    val context = AppContextHolder.getCurrentApplicationContext()
                    config.startRecording(context)
                    // Recording is restarted on the application context before the public API is
                    // asked for a new session.
                    UXCam.startNewSession()
                }
            } else {
                // save the new identity and return
                callbackConfig.value = validUser
                // The identity, which may be null, is written to callbackConfig first. It is then
                // stored under user_id in UXCamPreferences with apply(), which writes to disk
                // asynchronously.
                val prefs =
                    app.getSharedPreferences("UXCamPreferences", Context.MODE_PRIVATE)
                prefs?.edit()?.putString("user_id", callbackConfig.value as String?)?.apply()
                loadAppKeyManager.userDetails = callbackConfig
            }
        } else {
            // save the new identity and return
            callbackConfig.value = validUser
            // Without an Application nothing is persisted, and the identity lives only in memory
            // on DisplayState.
            loadAppKeyManager.userDetails = callbackConfig
        }
    }

    /**
     * Copies four fields from the given config into the repository's config, flushes, registers
     * each occlusion and then starts a session without an Activity. Only NullPointerException is
     * caught, so a ClassCastException or another exception reaches the caller.
     */
    fun applyConfig(config: SessionConfig) {
        try {
            val uxConfig = configRepository as UXConfigRepository
            val repositoryConfig = uxConfig.getUXConfig()
            repositoryConfig.appKey = config.appKey
            repositoryConfig.recordMultipleSessions = config.recordMultipleSessions
            repositoryConfig.captureMode = config.captureMode
            repositoryConfig.enableCrashHandling = config.enableCrashHandling
            // flushPendingEvents reads the four fields just copied, so it has to run after them.
            flushPendingEvents()
            val eventManager = AdsServiceLocator.instance?.let { it } ?: run {
                AdsServiceLocator().also { AdsServiceLocator.instance = it }
            }

            val eventManager2 = eventManager.occlusionRepository

            // The loop ends only through the return once the iterator is exhausted.
            // startNewSession(false, null) and clearing configPending therefore happen after every
            // occlusion has been registered.
            val iterator = config.occlusions.iterator()
            while (true) {
                if (!iterator.hasNext()) {
                    startNewSession(false, null)
                    // configPending is cleared only after startNewSession returns. An exception
                    // thrown there leaves it unchanged.
                    eventManager2.configPending = false
                    UXCamCore.logIntegration("Integration log enabled", 1, 1)
                    return
                }
                val next = iterator.next()
                eventManager.occlusionSettings.register(next)
                // AI text occlusion is recognised by its class name string. The engine is read
                // only while occlusionWithoutGestureSet is false; if the read throws, the flag
                // stays false and the next matching occlusion tries again.
                if ((next.javaClass.name == "com.uxcam.screenshot.model.UXCamAITextOcclusion") && !occlusionWithoutGestureSet) {
                    try {
                        val eventManager = AdsServiceLocator.instance?.let { it } ?: run {
                            AdsServiceLocator().also { AdsServiceLocator.instance = it }
                        }
                        val misfitConfigLoader = eventManager.aiTextOcclusionEngine
                        occlusionWithoutGestureSet = true
                    } catch (e: Exception) {
                        e.message
                        Log2.root
                    }
                }
            }
        } catch (npe: NullPointerException) {
            npe.printStackTrace()
        }
    }

    /**
     * Same steps as applyConfig, but it passes the caller's Activity to startNewSession and leaves
     * configPending and integration logging untouched.
     */
    fun applyConfigAndStart(config: SessionConfig, context: Activity?) {
        try {
            val uxConfig = configRepository as UXConfigRepository
            val repositoryConfig = uxConfig.getUXConfig()
            repositoryConfig.appKey = config.appKey
            repositoryConfig.recordMultipleSessions = config.recordMultipleSessions
            repositoryConfig.captureMode = config.captureMode
            repositoryConfig.enableCrashHandling = config.enableCrashHandling

            flushPendingEvents()
            val eventManager = AdsServiceLocator.instance?.let { it } ?: run {
                AdsServiceLocator().also { AdsServiceLocator.instance = it }
            }

            val iterator = config.occlusions.iterator()
            while (true) {
                if (!iterator.hasNext()) {
                    // A non-null context lets startNewSession attach it at once instead of looking
                    // up the current activity.
                    startNewSession(false, context)
                    return
                }
                val next = iterator.next()
                eventManager.occlusionSettings.register(next)
                if ((next.javaClass.name == "com.uxcam.screenshot.model.UXCamAITextOcclusion") && !occlusionWithoutGestureSet) {
                    try {
                        val eventManager = AdsServiceLocator.instance?.let { it } ?: run {
                            AdsServiceLocator().also { AdsServiceLocator.instance = it }
                        }
                        val misfitConfigLoader = eventManager.aiTextOcclusionEngine
                        occlusionWithoutGestureSet = true
                    } catch (e: Exception) {
                        e.message
                        Log2.root
                    }
                }
            }
        } catch (npe: NullPointerException) {
            npe.printStackTrace()
        }
    }

    /**
     * Only takes effect before the logger is planted. Once plantLogger has run, which happens on
     * any session start, the call logs an error and leaves the setting unchanged.
     */
    fun setCrashHandling(disabled: Boolean) {
        if (timberPlanted) {
            UXCamCore.logError(
                "[ TOGGLE ERROR ] Crash Handler",
                hashMapOf(
                    "with" to "disabled = $disabled",
                    "reason" to "invoked .disableCrashHandling() method too late.",
                    "result" to "crashes are logged"
                )
            )
            return
        }
        // activityStartTasks is read as a UXConfigRepository here. Its cachedConfig is created on
        // demand from a builder given an empty app key.
        val repository = activityStartTasks as UXConfigRepository
        if (repository.cachedConfig as SessionConfig? == null) {
            repository.cachedConfig = SessionConfigBuilder("").build()
        }
        val configLoadTask = repository.cachedConfig as SessionConfig
        // The flag is inverted: disabled = true stores enableCrashHandling = false.
        configLoadTask.enableCrashHandling = !disabled
    }

    /**
     * Registers lifecycle tracking once per DisplayState, then restarts the session or attaches
     * the current activity. ActivityTracker is chosen when the manifest registers
     * ProcessLifecycleInitializer under androidx.startup; otherwise the legacy LifecycleCallbacks
     * is used.
     */
    fun startNewSession(sessionTriggered: Boolean, activity: Activity?) {
        plantLogger()

        MonitorHelper.ensureInitialized()

        UXCamCore.logEvent("[ #event# ]".replace("#event#", "startUXCam"), hashMapOf(
            "fromStartNewSession" to "$sessionTriggered"
        ))

        Log2.tag("startWithKeyCalled")
        // activityStartTasks is read as an ActivityStartTasks whose parent, data and value carry
        // the services helper, the preference helper and the DisplayState.
        val identityHandler = activityStartTasks as ActivityStartTasks

        val occlusionConfigHandler = identityHandler.parent as ServicesHelper?
        val preferenceHelper = identityHandler.data as g_2?

        val ctx = AppContextHolder.getCurrentApplicationContext()
        // The current application context is cast to Application, so a context of any other type
        // throws here.
        val app = ctx as Application
        val loadAppKeyManager = identityHandler.value as DisplayState

        // Shares the isInitialized guard with startSession, so the block below is skipped if
        // startSession already ran.
        if (!loadAppKeyManager.isInitialized) {
            loadAppKeyManager.isInitialized = true
            Log2.tag("UXCamStarterImpl")

            val hasActivity = activity != null

            // The process lifecycle is used when androidx.startup registers ProcessLifecycleInitializer
            var hasProcessLifecycle = false
            // Scans the app's declared providers for androidx.startup.InitializationProvider and
            // checks its meta-data for the ProcessLifecycleInitializer key, stopping at the first
            // match. A NameNotFoundException leaves the flag false and leads to the legacy path.
            try {
                val packageManager = app.packageManager
                val currentPackageName = app.packageName

                val providerInfoArray = packageManager.getPackageInfo(
                    currentPackageName,
                    PackageManager.GET_PROVIDERS
                ).providers

                // providers is null when the package declares no content providers, which also
                // leads to the legacy path.
                if (providerInfoArray != null) {
                    for (providerInfo in providerInfoArray) {
                        if (providerInfo.name == "androidx.startup.InitializationProvider") {
                            val serviceName = providerInfo.name
                            val serviceInfo = packageManager.getProviderInfo(
                                ComponentName(
                                    currentPackageName,
                                    serviceName
                                ),
                                PackageManager.GET_META_DATA
                            )
                            val metaData = serviceInfo.metaData
                            if (metaData != null && metaData.containsKey("androidx.lifecycle.ProcessLifecycleInitializer")) {
                                hasProcessLifecycle = true
                                break
                            }
                        }
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
            }

            // Process-lifecycle path: ActivityTracker receives the lifecycle helper from
            // SessionComponent, and StartTasksJob is launched on the main dispatcher after
            // registration.
            if (hasProcessLifecycle) {
                UXCamCore.prepareStart(identityHandler)
                val session = SessionComponent.instance?.let { it } ?: SessionComponent(
                    AdsServiceLocator.instance?.let { it } ?: run {
                        AdsServiceLocator().also { AdsServiceLocator.instance = it }
                    },
                    DeviceInfoProvider.instance?.let { it } ?: run {
                        DeviceInfoProvider().also { DeviceInfoProvider.instance = it }
                    }
                ).also { SessionComponent.instance = it }
                val lifecycleHelper = session.lifecycleHelper()
                val activityTracker = ActivityTracker(
                    hasActivity,
                    loadAppKeyManager,
                    preferenceHelper,
                    occlusionConfigHandler,
                    lifecycleHelper
                )
                loadAppKeyManager.lifecycleTracker = activityTracker
                app.registerActivityLifecycleCallbacks(activityTracker)
                CoroutineLauncher.launch(
                    CoroutineLauncher.scope(MainDispatcher.dispatcher),
                    null,
                    StartTasksJob(identityHandler, null),
                    3
                )
            } else {
                // Legacy path: logs the manifest snippet that would enable the process-lifecycle
                // path, records processLifecycleAvailable = false, and installs LifecycleCallbacks
                // without launching a start job.
                Log2.tag("UXCam").log("androidx.lifecycle.ProcessLifecycleInitializer not found, falling back to legacy approach. \nFor improved app lifecycle detection, Please ensure that you have:\n<provider\n    android:name=\"androidx.startup.InitializationProvider\"\n    android:authorities=\"$\\{applicationId}.androidx-startup\"\n    tools:node=\"merge\" >\n    <meta-data \n        android:name=\"androidx.lifecycle.ProcessLifecycleInitializer\"\n        android:value=\"androidx.startup\"/>\n</provider>\nunder InitializationProvider in your AndroidManifest.xml")
                Log2.tag("UXCam").log("UXCam 3.7.4[616] : session data sent successfully")

                UXCamCore.prepareStart(identityHandler)
                Settings2.processLifecycleAvailable = false
                val session = SessionComponent.instance?.let { it } ?: SessionComponent(
                    AdsServiceLocator.instance?.let { it } ?: run {
                        AdsServiceLocator().also { AdsServiceLocator.instance = it }
                    },
                    DeviceInfoProvider.instance?.let { it } ?: run {
                        DeviceInfoProvider().also { DeviceInfoProvider.instance = it }
                    }
                ).also { SessionComponent.instance = it }
                val buttonTapDetector = session.sessionRecorder()
                val renderer2DManager = LifecycleCallbacks(
                    hasActivity,
                    buttonTapDetector,
                    loadAppKeyManager,
                    preferenceHelper,
                    occlusionConfigHandler
                )
                loadAppKeyManager.lifecycleTracker = renderer2DManager
                app.registerActivityLifecycleCallbacks(renderer2DManager)
            }
        }

        // Prefers the Activity passed in, otherwise the one held by AppContextHolder. Either may
        // be null.
        val currentActivity = activity?.let { it }
            ?: AppContextHolder.currentActivity.get() as Activity?

        if (sessionTriggered && (optedOut || loadAppKeyManager.sessionRestartRequested)) {
            // Restart is considered only when sessionTriggered is true and either optedOut or a
            // restart request is set. With live activities it restarts now; with none it stores a
            // CallbackHolder on the tracker. The tracker is set both by startSession and by the
            // block above.
            loadAppKeyManager.lifecycleTracker!!.let { renderer2DManager ->
                if (renderer2DManager.activityCount() > 0) {
                    loadAppKeyManager.sessionRestartRequested = false
                    identityHandler.restartSession(true, currentActivity)
                } else {
                    renderer2DManager.setPendingCallback(CallbackHolder(identityHandler, 13))
                }
            }
        }

        // Any known activity clears the restart request, even when the restart branch above did
        // not run.
        if (currentActivity != null) {
            loadAppKeyManager.sessionRestartRequested = false
        }
        // A missing activity leaves the tracker unattached until its own lifecycle callbacks
        // report one.
        loadAppKeyManager.lifecycleTracker?.let {
            if (currentActivity != null) {
                it.attach(currentActivity)
            }
        }
    }


    /**
     * Takes one of two routes depending on AppPreferences.useLegacyVerification. The first builds
     * a JSON request, checks cached limits and may pass an AdHolder to requestVerification. The
     * second builds the same device fields as a map and calls verifyAppKey directly.
     */
    fun verifySession(apiKey: String) {
        // Cleared at the start of every verification, on both routes.
        Settings2.cachedResponse = null
        val app = application as Application

        val prefs = AppPreferences.useLegacyVerification(app)
        val settingsPreferences = this.appFilter as d_2?
        val uxConfigRepository = this.configRepository as UXConfigRepository?
        if (prefs) {
            val alt_identity = d_2(23)
            val initManager = RetryPolicy(app, settingsPreferences, uxConfigRepository)
            val postAPIExecutor = CallbackDispatcher(RetryPolicy(27), 0)
            val initiateApisManager = ActivityStartTasks(app, initManager, postAPIExecutor, alt_identity)

            val processPayload = g_2(23)
            val processUserPayload = initManager.payload as JSONObject?

            val appsFlyerManager = UXCamCore.getComponent().displayState()
            val sentrySdk = UXCamCore.getComponent().sessionRepository()
            val verifySession =
                SessionVerifier(
                    app,
                    processUserPayload,
                    appsFlyerManager,
                    sentrySdk,
                    processPayload
                )
            val mTaskManager = TypedHolder(app, verifySession)
            // Request body: app key, fixed platform and SDK fields, device and app values, and two
            // counters from UXCamPreferences that default to 0 when absent.
            val currentUrlIndex = JSONObject()
            currentUrlIndex.put("appKey", apiKey)
            currentUrlIndex.put("appVersion", AppContextHolder.getAppVersion(app).first)
            val storedBuildIdentifier = Settings2.buildIdentifier
            // A missing or empty stored build identifier falls back to the application's package
            // name from applicationInfo.
            val buildIdentifier = if (storedBuildIdentifier == null || storedBuildIdentifier.isEmpty())
                app.applicationInfo.packageName else storedBuildIdentifier
            currentUrlIndex.put("buildIdentifier", buildIdentifier)
            currentUrlIndex.put("deviceId", DeviceUtils.generateUniqueId(app))
            currentUrlIndex.put("deviceModelName", Build.MODEL)
            currentUrlIndex.put("deviceType", if (DeviceUtils.isTablet(app)) "Tablet" else "Phone")
            currentUrlIndex.put("environment", d_2.n(app))
            currentUrlIndex.put("osVersion", Build.VERSION.RELEASE)
            currentUrlIndex.put("platform", "android")
            currentUrlIndex.put("sdkVersion", "3.7.4")
            currentUrlIndex.put("sdkVersionNumber", "616")
            val dataManager =
                app.getSharedPreferences("UXCamPreferences", Context.MODE_PRIVATE)
            currentUrlIndex.put("sessionsRecordedOnDevice", dataManager?.getInt("recorded_session_count", 0) ?: 0)
            val videoPreferences =
                app.getSharedPreferences("UXCamPreferences", Context.MODE_PRIVATE)
            currentUrlIndex.put("videosRecordedOnDevice", videoPreferences?.getInt("recorded_video_count", 0) ?: 0)
            "Session Verification for Application key initiated with Request Parameters: $currentUrlIndex".toString()
            // A failure in the debug logger is printed and does not stop verification.
            try {
                val eventManager = SessionComponent.instance?.let { it } ?: SessionComponent(
                    AdsServiceLocator.instance?.let { it } ?: run {
                        AdsServiceLocator().also { AdsServiceLocator.instance = it }
                    },
                    DeviceInfoProvider.instance?.let { it } ?: run {
                        DeviceInfoProvider().also { DeviceInfoProvider.instance = it }
                    }
                ).also { SessionComponent.instance = it }
                val eventManager2 = eventManager.debugLogger()
                eventManager2.log()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val sessionComponent = SessionComponent.instance?.let { it } ?: SessionComponent(
                AdsServiceLocator.instance?.let { it } ?: run {
                    AdsServiceLocator().also { AdsServiceLocator.instance = it }
                },
                DeviceInfoProvider.instance?.let { it } ?: run {
                    DeviceInfoProvider().also { DeviceInfoProvider.instance = it }
                }
            ).also { SessionComponent.instance = it }
            val eventBatchManager = sessionComponent.displayState()
            val sessionManager =
                SessionComponent.instance?.let { it } ?: SessionComponent(
                    AdsServiceLocator.instance?.let { it } ?: run {
                        AdsServiceLocator().also { AdsServiceLocator.instance = it }
                    },
                    DeviceInfoProvider.instance?.let { it } ?: run {
                        DeviceInfoProvider().also { DeviceInfoProvider.instance = it }
                    }
                ).also { SessionComponent.instance = it }
            // The MetricsRepository is created once and then cached on the shared
            // SessionComponent.
            val facadeManager = sessionManager.metricsRepository
                ?: MetricsRepository(26).also { sessionManager.metricsRepository = it }
            // Looks up cached settings stored under "settings_" plus the key's hashCode; for key
            // "abc" that is "settings_96354". Missing settings, a missing verifyLimits object and
            // unparseable JSON all give false.
            val enableFacadeManager = try {
                val checkPreconditions = app.getSharedPreferences("UXCamPreferences", Context.MODE_PRIVATE)
                val settingsKey = "settings_" + apiKey.hashCode()
                val storedSettings = if (checkPreconditions == null) "" else checkPreconditions.getString(settingsKey, null)
                if (storedSettings != null) {
                    val disableXml = JSONObject(storedSettings).optJSONObject("verifyLimits")
                    if (disableXml != null) g_2.s(app, disableXml) else false
                } else {
                    false
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                false
            }
            // Verification is requested only when the limits check above returned false.
            if (!enableFacadeManager) {
                // Both the global and the DisplayState verification flags are raised before the
                // request is handed off.
                UXCamCore.isVerificationInProgress = true
                eventBatchManager.isVerifying = true
                val start = AdHolder()
                start.context = app
                start.appKey = apiKey
                start.sessionVerifier = verifySession
                start.appKeyVerifier = mTaskManager
                start.displayState = eventBatchManager
                start.metricsRepository = facadeManager
                // The AdHolder bundles everything the request needs: context, key, verifier,
                // display state and metrics.
                initiateApisManager.requestVerification(start, apiKey, null)
            }
        } else {
            uxConfigRepository!!.getUXConfig()
            val environment = d_2.n(app)
            val sessionPreferences = app.getSharedPreferences("UXCamPreferences", Context.MODE_PRIVATE)
            val sessionCount = sessionPreferences?.getInt("recorded_session_count", 0) ?: 0
            val videoPreferences = app.getSharedPreferences("UXCamPreferences", Context.MODE_PRIVATE)
            val count = videoPreferences?.getInt("recorded_video_count", 0) ?: 0
            val deviceId = DeviceUtils.generateUniqueId(app)

            var buildIdentifier = Settings2.buildIdentifier
            // Same fallback as the other route: an empty or null identifier becomes the package
            // name.
            if (buildIdentifier == null || buildIdentifier.isEmpty()) {
                buildIdentifier = app.applicationInfo.packageName
            }
            val deviceType = if (DeviceUtils.isTablet(app)) "Tablet" else "Phone"
            val appVersion = AppContextHolder.getAppVersion(app).first as String
            val osVersion = Build.VERSION.RELEASE
            val deviceModel = Build.MODEL

            // Holds the same device fields as the JSON route but not appKey, which goes straight
            // to verifyAppKey instead. environment is turned into a string here.
            val params = mapOf(
                "buildIdentifier" to buildIdentifier,
                "deviceId" to deviceId,
                "osVersion" to osVersion,
                "platform" to "android",
                "deviceType" to deviceType,
                "deviceModelName" to deviceModel,
                "appVersion" to appVersion,
                "sdkVersion" to "3.7.4",
                "sdkVersionNumber" to "616",
                "sessionsRecordedOnDevice" to sessionCount,
                "videosRecordedOnDevice" to count,
                "environment" to environment.toString()
            )

            val conf = JSONObject(params)

            val records = Records()
            records.cache = null
            BodyRequest(records)
            val payloadHelper = g_2(23)
            val appsFlyerManager = UXCamCore.getComponent().displayState()
            val sentrySdk = UXCamCore.getComponent().sessionRepository()

            val sessionVerifier = SessionVerifier(
                app,
                conf,
                appsFlyerManager,
                sentrySdk,
                payloadHelper
            )
            val appKeyVerifier = TypedHolder(app, sessionVerifier)
            // On this route verification always runs, and no cached-limits check applies.
            appKeyVerifier.verifyAppKey(apiKey)
        }
    }

    /**
     * Writes one debug log for each enabled option (recordMultipleSessions, captureMode 1, crash
     * handling, non-empty occlusions), plus one log that is always written, through the shared
     * SessionComponent's debugLogger. With only crash handling enabled, two logs are written.
     * Every failure is printed and swallowed, so flushing never throws.
     */
    fun flushPendingEvents() {
        val repositoryConfig = (configRepository as UXConfigRepository).getUXConfig()

        when {
            repositoryConfig.recordMultipleSessions -> {
                try {
                    val session = SessionComponent.instance?.let { it } ?: SessionComponent(
                        AdsServiceLocator.instance?.let { it } ?: run {
                            AdsServiceLocator().also { AdsServiceLocator.instance = it }
                        },
                        DeviceInfoProvider.instance?.let { it } ?: run {
                            DeviceInfoProvider().also { DeviceInfoProvider.instance = it }
                        }
                    ).also { SessionComponent.instance = it }.debugLogger()
                    session.log()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Only captureMode equal to exactly 1 writes a log; every other mode skips it.
        if (repositoryConfig.captureMode == 1) {
            try {
                val session = SessionComponent.instance?.let { it } ?: SessionComponent(
                    AdsServiceLocator.instance?.let { it } ?: run {
                        AdsServiceLocator().also { AdsServiceLocator.instance = it }
                    },
                    DeviceInfoProvider.instance?.let { it } ?: run {
                        DeviceInfoProvider().also { DeviceInfoProvider.instance = it }
                    }
                ).also { SessionComponent.instance = it }.debugLogger()
                session.log()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (repositoryConfig.enableCrashHandling) {
            try {
                val session = SessionComponent.instance?.let { it } ?: SessionComponent(
                    AdsServiceLocator.instance?.let { it } ?: run {
                        AdsServiceLocator().also { AdsServiceLocator.instance = it }
                    },
                    DeviceInfoProvider.instance?.let { it } ?: run {
                        DeviceInfoProvider().also { DeviceInfoProvider.instance = it }
                    }
                ).also { SessionComponent.instance = it }.debugLogger()
                session.log()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        try {
            val session = SessionComponent.instance?.let { it } ?: SessionComponent(
                AdsServiceLocator.instance?.let { it } ?: run {
                    AdsServiceLocator().also { AdsServiceLocator.instance = it }
                },
                DeviceInfoProvider.instance?.let { it } ?: run {
                    DeviceInfoProvider().also { DeviceInfoProvider.instance = it }
                }
            ).also { SessionComponent.instance = it }.debugLogger()
            session.log()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A null or empty occlusion list writes nothing here.
        val events = repositoryConfig.occlusions
        if (events != null && events.isNotEmpty()) {
            try {
                val session = SessionComponent.instance?.let { it } ?: SessionComponent(
                    AdsServiceLocator.instance?.let { it } ?: run {
                        AdsServiceLocator().also { AdsServiceLocator.instance = it }
                    },
                    DeviceInfoProvider.instance?.let { it } ?: run {
                        DeviceInfoProvider().also { DeviceInfoProvider.instance = it }
                    }
                ).also { SessionComponent.instance = it }.debugLogger()
                session.log()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Fills the app key only when the repository has none, from the uxcam_app_key manifest
     * meta-data. An Int is converted, so 12345 becomes "12345", and a String is used as is. Any
     * other type gives null, and any exception, such as a missing meta-data bundle or a null app,
     * gives an empty string. An existing key, even an empty one, is kept.
     */
    fun loadAppKey() {
        val repository = (configRepository as UXConfigRepository)
        val repositoryConfig = repository.getUXConfig()
        if (repositoryConfig.appKey == null) {
            val app = application as Application?
            var loadedKey: String? = ""
            try {
                val packageManager = app!!.packageManager
                val packageName = app.packageName
                val applicationInfo = packageManager.getApplicationInfo(
                    packageName,
                    PackageManager.GET_META_DATA
                )

                applicationInfo.metaData.get("uxcam_app_key").let {
                    loadedKey = when (it) {
                        is Int -> it.toString()
                        is String -> it
                        else -> null
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                loadedKey = ""
            }

            // Called only in the null-key case, so a later call finds a key, possibly empty, and
            // skips the manifest lookup.
            repository.setAppKey(loadedKey)
        }
        val loadAppKeyManager = sessionState as DisplayState
        // A DisplayState in state 2 is reset to 0. Every other state is left as it is.
        if (loadAppKeyManager.state == 2) {
            loadAppKeyManager.state = 0
        }

        Log2.tag("UXCamStarterImpl")
        repository.getUXConfig()
    }


    /**
     * Parses a whisperplay resource into service configs appended to the application LinkedList,
     * and collects accepted service ids as a comma-separated string in servicesHelper. It needs
     * the (Context, d_2) constructor, since it casts application to LinkedList, sessionState to
     * Context and appFilter to List<String>. The parser is closed in finally on every exit.
     */
    @Throws(XmlPullParserException::class, IOException::class)
    fun readWhisperplayXml(parser: XmlResourceParser, packageName: String?) {
        try {
        // The package name is stored first, because each service builder and the final filter
        // check read it from this field.
        settingsHelper = packageName

        // Read the beginning of the file
        parser.next()
        // Reset on every call, so service ids from an earlier parse do not carry over.
        servicesHelper = ""
        // The second next() must land on the whisperplay start tag. Anything else logs an error
        // and returns without adding services, and finally still closes the parser.
        if (parser.next() != XmlPullParser.START_TAG || parser.name != "whisperplay") {
            Logger2.logError("WhisperlinkConfig", "Invalid Whisperplay XML, aborting", null)
            return
        }

        // This contains all the tags under /whisperplay
        while (parser.next() == XmlPullParser.START_TAG) {
            // Each child of whisperplay is either services, whose service children are parsed, or
            // another element that is skipped whole by depth counting.
            if (parser.name == "services") {
                // This contains all the tags under /whisperplay/services/service
                while (parser.next() == XmlPullParser.START_TAG && parser.name == "service") {
                    val services = application as LinkedList<Any?>
                    services.add(
                        kotlin.run {
                            // A new builder for each service, with empty access, security and flag
                            // lists and a null version and appData, tied to the Context and the
                            // package being parsed.
                            val builder = ServiceConfigBuilder()
                            builder.accessLevels = ArrayList<Any?>()
                            builder.securityLevels = ArrayList<Any?>()
                            builder.flags = ArrayList<Any?>()
                            builder.version = null
                            builder.appData = null
                            builder.context = sessionState as Context?
                            builder.packageName = settingsHelper as String?

                            while (parser.next() == XmlPullParser.START_TAG) {
                                // Known child tags are read with nextText(), which leaves the
                                // parser on that tag's end tag, so the loop's next() moves on to
                                // the following sibling. Unknown tags are logged.
                                when (parser.name) {
                                    "sid" -> {
                                        builder.serviceId = parser.nextText()
                                    }
                                    "accessLevel" -> {
                                        // accessLevelOf returns null for text it does not
                                        // recognise. That value is logged and dropped, and the
                                        // rest of the service is still parsed.
                                        val level = AccessLevel.accessLevelOf(parser.nextText())
                                        if (level != null) {
                                            (builder.accessLevels as ArrayList<Any?>).add(level)
                                        } else {
                                            Logger2.logError("WhisperlinkConfig", "Invalid Whisperplay XML, Access Level Not Parsed", null)
                                        }
                                    }
                                    "accessLevels" -> {
                                        // Plural form: the text of each nested element is parsed
                                        // the same way as a single accessLevel.
                                        while (parser.next() == XmlPullParser.START_TAG) {
                                            val level2 = AccessLevel.accessLevelOf(parser.nextText())
                                            if (level2 != null) {
                                                (builder.accessLevels as ArrayList<Any?>).add(level2)
                                            } else {
                                                Logger2.logError("WhisperlinkConfig", "Invalid Whisperplay XML, Access Level Not Parsed", null)
                                            }
                                        }
                                    }
                                    "security" -> {
                                        val level = AccessLevel.securityOf(parser.nextText())
                                        if (level != null) {
                                            (builder.securityLevels as ArrayList<Any?>).add(level)
                                        } else {
                                            Logger2.logError("WhisperlinkConfig", "Invalid Whisperplay XML, Security Level Not Parsed", null)
                                        }
                                    }
                                    "securities" -> {
                                        // Plural form for security levels; each nested element
                                        // goes through securityOf separately.
                                        while (parser.next() == XmlPullParser.START_TAG) {
                                            val level2 = AccessLevel.securityOf(parser.nextText())
                                            if (level2 != null) {
                                                (builder.securityLevels as ArrayList<Any?>).add(level2)
                                            } else {
                                                Logger2.logError("WhisperlinkConfig", "Invalid Whisperplay XML, Security Level Not Parsed", null)
                                            }
                                        }
                                    }
                                    "startAction" -> {
                                        builder.startAction = parser.nextText()
                                    }
                                    "startService" -> {
                                        builder.startService = parser.nextText()
                                    }
                                    "flags" -> {
                                        while (parser.next() == XmlPullParser.START_TAG) {
                                            val text = parser.nextText()
                                            // Flag names map to AccessLevel constants by exact,
                                            // case-sensitive match, so "high_bandwidth" is
                                            // rejected and logged.
                                            val flag = when (text) {
                                                "EMPTY_FLAGS" -> AccessLevel.EMPTY_FLAGS
                                                "REQUIRE_DEVICE_CONN_INFO" -> AccessLevel.REQUIRE_DEVICE_CONN_INFO
                                                "REQUIRE_DEVICE" -> AccessLevel.REQUIRE_DEVICE
                                                "CONNECTABLE_WHILE_SLEEPING" -> AccessLevel.CONNECTABLE_WHILE_SLEEPING
                                                "REQUIRE_SYMMETRIC_DISCOVERY" -> AccessLevel.REQUIRE_SYMMETRIC_DISCOVERY
                                                "HIGH_BANDWIDTH" -> AccessLevel.HIGH_BANDWIDTH
                                                else -> null
                                            }
                                            if (flag != null) {
                                                (builder.flags as ArrayList<Any?>).add(flag)
                                            } else {
                                                Logger2.logError("WhisperlinkConfig", "Invalid Whisperplay XML, Security Level Not Parsed", null)
                                            }
                                        }
                                    }
                                    "version" -> {
                                        val text = parser.nextText()
                                        try {
                                            // toShort() rejects non-numbers and values outside
                                            // -32768..32767, such as "40000"; the version then
                                            // stays null.
                                            builder.version = text.toShort()
                                        } catch (e: NumberFormatException) {
                                            Logger2.logError("WhisperlinkConfig", "Invalid Whisperplay XML, Version Level Not Parsed:$text", null)
                                        }
                                    }
                                    "appData" -> {
                                        builder.appData = parser.nextText()
                                    }
                                    else -> {
                                        Logger2.logError("WhisperlinkConfig", "Imparseable Tag ".plus(parser.name), null)
                                    }
                                }
                            }
                            // A service without a sid is logged and added to the list as null.
                            // Otherwise its id is joined onto servicesHelper with ", " and a
                            // SessionConfigHolder built from the builder is added.
                            val config =
                                (if (Logger2.isEmpty(builder.serviceId as String?)) {
                                    Logger2.logError("WhisperlinkConfig", "Invalid Whisperplay XML, Service ID must be specified", null)
                                    null
                                } else {
                                    servicesHelper = StrUtil.concat(StringBuilder().append(servicesHelper as String?), builder.serviceId as String?, ", ")
                                    SessionConfigHolder(builder)
                                })
                            config
                        }
                    )
                }
            } else {
                // skip other tags
                if (parser.eventType != XmlPullParser.START_TAG) {
                    // Depth counting needs the parser to be on the start tag of the element being
                    // skipped.
                    throw IllegalStateException()
                }
                // Skips an unrecognised element together with everything nested in it. depth
                // starts at 1 for its own start tag, and the loop ends on the matching end tag:
                // for <a><b/></a> it goes 1, 2, 1, 0.
                var depth = 1
                while (depth != 0) {
                    when (parser.next()) {
                        XmlPullParser.END_TAG -> depth--
                        XmlPullParser.START_TAG -> depth++
                    }
                }
            }
        }

        // Case-insensitive substring match of the package name against appFilter, using the
        // default locale. A package containing one of the listed words in upper case still
        // matches.
        var canLinkApp = false
        // check whether the package name contains one of the listed names

        val currentPackage = settingsHelper as String
        for (sub_packageName in appFilter as List<String>) {
            if (currentPackage.lowercase(Locale.getDefault()).contains(sub_packageName.lowercase(Locale.getDefault()))) {
                canLinkApp = true
                break
            }
        }

        // found services are only logged for packages outside the list
        if (!canLinkApp) {
            // Only packages that match none of the substrings get the found-services log line.
            Logger2.logInfo("WhisperlinkConfig", "Found services: " + servicesHelper as String + " for package: " + settingsHelper as String, null)
        }


        // After the loop the parser must be on the whisperplay end tag. Otherwise an error is
        // logged, but the services already added stay in the list.
        if (parser.eventType != XmlPullParser.END_TAG || parser.name != "whisperplay") {
            Logger2.logError("WhisperlinkConfig", "Invalid Whisperplay XML, aborting", null)
        }


        } finally {
            // Runs on every exit, including the early return and parse exceptions, so the resource
            // parser is always released.
            parser.close()
        }
    }


    /**
     * Process-wide state shared by every instance, read by both the starter methods and the static
     * helpers below.
     */
    companion object {
        @JvmField
        var isPreConditionChecked: Boolean = false
        @JvmField
        var appKeyDefault: String = ""
        @JvmField
        var identityKeyDefault: String = ""
        /**
         * Set by setOptOut to the inverse of its argument and cleared by setUserIdentity. When it
         * is true, startNewSession(true, ...) takes the restart branch.
         */
        @JvmField
        var optedOut: Boolean = false
        /**
         * Set once by plantLogger. After that, setCrashHandling rejects changes.
         */
        @JvmField
        var timberPlanted: Boolean = false
        /**
         * Set after the AI text occlusion engine has been read once; applyConfig and
         * applyConfigAndStart check it to avoid reading it again.
         */
        @JvmField
        var occlusionWithoutGestureSet: Boolean = false

        @JvmStatic
        fun resumeSessionUpload() {
            // Carries on when either no files are being sent, or the root files directory is empty
            // while HttpPostService is running. Otherwise it returns.
            val noPendingFiles = HttpPostService.sendingFiles.isEmpty()
            // listFiles() returns null for a missing or unreadable directory, which counts as not
            // finished.
            val files = File(StoragePaths.getFilesRoot(true)).listFiles()
            val uploadsFinished = files != null && files.isEmpty() && HttpPostService.isRunning
            if (!noPendingFiles && !uploadsFinished) {
                Log2.tag("aa")
                return
            }
            // The service is stopped only when no recording is active, so an upload during a live
            // session keeps running.
            if (!UXCamCore.isRecording) {
                Log2.tag("aa")
                Log2.tag("UXCamHelper")
                val context = AppContextHolder.getCurrentApplicationContext()
                val intent = Intent(context, HttpPostService::class.java)
                AppContextHolder.getCurrentApplicationContext().stopService(intent)
                try {
                    val session = SessionComponent.instance?.let { it } ?: SessionComponent(
                        AdsServiceLocator.instance?.let { it } ?: run {
                            AdsServiceLocator().also { AdsServiceLocator.instance = it }
                        },
                        DeviceInfoProvider.instance?.let { it } ?: run {
                            DeviceInfoProvider().also { DeviceInfoProvider.instance = it }
                        }
                    ).also { SessionComponent.instance = it }.debugLogger()
                    session.log()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        @JvmStatic
        fun plantLogger() {
            // Adds one LogTree the first time only. Because the flag is set before planting, a
            // second caller returns even if planting below throws.
            if (!timberPlanted) {
                timberPlanted = true
                val tree = LogTree(1)
                if (tree === Log2.root) {
                    throw IllegalArgumentException("Cannot plant Timber into itself.")
                }
                val trees = Log2.trees
                // The list and its array copy are updated together under the list's lock, so
                // treeArray always matches the list contents.
                synchronized(trees) {
                    trees.add(tree)
                    Log2.treeArray = trees.toArray(arrayOfNulls<LogTree>(trees.size))
                }
                Log2.tag("UXCam")
            }
        }

        @JvmStatic
        fun addOcclusion(view: View) {
            // The view is held through a WeakReference, so the occlusion list does not keep a
            // destroyed view alive.
            val occlusionHolder = OcclusionHolder(true)
            occlusionHolder.view = WeakReference(view)
            occlusionHolder.withoutGesture = false
            val eventManager = AdsServiceLocator.instance?.let { it } ?: run {
                AdsServiceLocator().also { AdsServiceLocator.instance = it }
            }
            val interceptManager = eventManager.occlusionRepository
            val occludeList = interceptManager.occludedViews
            // Duplicates are not checked: adding the same view twice keeps two entries, and
            // removeOcclusion removes both.
            occludeList.add(occlusionHolder)
            "Occlusion has been set on $view".toString()
            try {
                val session = SessionComponent.instance?.let { it } ?: SessionComponent(
                    AdsServiceLocator.instance?.let { it } ?: run {
                        AdsServiceLocator().also { AdsServiceLocator.instance = it }
                    },
                    DeviceInfoProvider.instance?.let { it } ?: run {
                        DeviceInfoProvider().also { DeviceInfoProvider.instance = it }
                    }
                ).also { SessionComponent.instance = it }.debugLogger()
                session.log()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        @JvmStatic
        fun addOcclusionRects(rectJsonArray: JSONArray, sharingEnabled: Boolean) {
            // Each element must be an array of at least four ints, read as left, top, right and
            // bottom; [[0,0,100,50]] adds Rect(0,0,100,50). A malformed element throws
            // JSONException, which stops the loop but keeps the rects already added.
            try {
                val eventManager = AdsServiceLocator.instance?.let { it } ?: run {
                    AdsServiceLocator().also { AdsServiceLocator.instance = it }
                }
                val interceptManager = eventManager.occlusionRepository
                for (i in 0 until rectJsonArray.length()) {
                    val rectJson = rectJsonArray.getJSONArray(i)
                    val occlusionRect = Rect(
                        rectJson.getInt(0),
                        rectJson.getInt(1),
                        rectJson.getInt(2),
                        rectJson.getInt(3)
                    )
                    interceptManager.occludedRects.add(occlusionRect)
                    // Written once per rect, so an empty array leaves sharingEnabled unchanged.
                    interceptManager.sharingEnabled = sharingEnabled
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Registers an occlusion for the view that is marked as being without gesture.
         *
         * @param view - The view to be occluded.
         */
        @JvmStatic
        fun addOcclusionWithoutGesture(view: View) {
            val occlusionHolder = OcclusionHolder(true)
            occlusionHolder.view = WeakReference(view)
            // The only difference from addOcclusion: this entry is flagged as without gesture.
            occlusionHolder.withoutGesture = true
            val eventManager = AdsServiceLocator.instance?.let { it } ?: run {
                AdsServiceLocator().also { AdsServiceLocator.instance = it }
            }
            val interceptManager = eventManager.occlusionRepository
            val occludeList = interceptManager.occludedViews
            occludeList.add(occlusionHolder)
            "Occlusion without gesture has been set on $view".toString()
            try {
                val session = SessionComponent.instance?.let { it } ?: SessionComponent(
                    AdsServiceLocator.instance?.let { it } ?: run {
                        AdsServiceLocator().also { AdsServiceLocator.instance = it }
                    },
                    DeviceInfoProvider.instance?.let { it } ?: run {
                        DeviceInfoProvider().also { DeviceInfoProvider.instance = it }
                    }
                ).also { SessionComponent.instance = it }.debugLogger()
                session.log()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun setOptOut(optOut: Boolean) {
            // optedOut holds the inverse of optOut: setOptOut(false) sets it to true, which meets
            // the optedOut half of startNewSession's restart condition.
            optedOut = !optOut
            MonitorHelper.ensureInitialized()

            // With an application context the choice is stored as opt_out in UXCamPreferences.
            // Without one it is kept in Settings2.optOutState as 1 or 0.
            if (AppContextHolder.getCurrentApplicationContext() != null) {
                val context = AppContextHolder.getCurrentApplicationContext()
                val sharedPreferences = context?.getSharedPreferences("UXCamPreferences", Context.MODE_PRIVATE)

                if (sharedPreferences != null) {
                    PreferenceHelper.putBoolean(sharedPreferences, "opt_out", optOut)
                }
            } else {
                if (optOut) {
                    Settings2.optOutState = 1
                } else {
                    Settings2.optOutState = 0
                }
            }

            // Opting out cancels the current session. Opting in resets optOutState and starts a
            // new session only when none is recording.
            if (optOut) {
                UXCam.cancelCurrentSession()
            } else {
                Settings2.optOutState = 0
                if (!UXCamCore.isRecording) {
                    //starting session if the session is already ended
                    UXCam.startNewSession()
                }

            }

            // Logged after the session change, whichever way it went.
            UXCamCore.logEvent("[ #event# ]".replace("#event#", "optOutOverall"),
                hashMapOf("optOut" to "$optOut")
            )
        }

        @JvmStatic
        fun removeOcclusion(view: View) {
            val eventManager = AdsServiceLocator.instance?.let { it } ?: run {
                AdsServiceLocator().also { AdsServiceLocator.instance = it }
            }
            val interceptManager = eventManager.occlusionRepository
            val occludeList = interceptManager.occludedViews
            // Nothing to scan, so no log is written.
            if (occludeList.isEmpty()) {
                return
            }
            var iterator = occludeList.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next() as OcclusionHolder
                // Compares the weakly held view with ==. Entries whose view has been collected
                // return null, so they never match and remain in the list.
                if (next.view.get() == view) {
                    iterator.remove()
                    "Occlusion has been removed on $view".toString()
                    try {
                        val session = SessionComponent.instance?.let { it } ?: SessionComponent(
                            AdsServiceLocator.instance?.let { it } ?: run {
                                AdsServiceLocator().also { AdsServiceLocator.instance = it }
                            },
                            DeviceInfoProvider.instance?.let { it } ?: run {
                                DeviceInfoProvider().also { DeviceInfoProvider.instance = it }
                            }
                        ).also { SessionComponent.instance = it }.debugLogger()
                        session.log()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
