/*
 * Routes several unrelated callbacks through one class whose untyped target is cast to whatever
 * each method needs, while kind picks the branch inside onInteraction. The no-argument constructor
 * makes target a 128-slot IntArray for putValue; other callers must pass a target that matches the
 * methods they call, or a ClassCastException follows. Web messages are unwrapped from boundary
 * handlers and forwarded to a WebMessageSink, ad results resume a suspended result, rage clicks go
 * to a GestureState's reporter, and settings JSON is parsed by a transform picked by version. The
 * companion builds a verify URL from an app key and cached URL templates.
 */
package analytics2

import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import android.view.View
import android.webkit.WebView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.material.behavior.SwipeDismissBehavior
import listeners.AdCallbackListener
import tuple.KeyValuePair
import pager.PagerHost
import collect.ByteFormatter
import collect.ListAccess
import collect.MapBuilder
import app.appopen.ResponseHandler
import app.callbacks.PortHolder
import viewstate.ViewStateCache
import async.SuspendResult
import core.CoreModule
import java.io.IOException
import java.lang.reflect.InvocationHandler
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.Locale
import numeric.StringReplacer
import numeric.StringSearch
import numeric.TextCharsets
import proxy.ProxyCallback
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import org.json.JSONException
import org.json.JSONObject
import tracking.DefaultSettingsTransform
import font.TypefaceResolver
import gesture.TouchEvent
import settings.SettingsModel
import settings.SettingsTransform
import support.SupportModule
import verify.VerifyUrlConfig
import webmessage.WebMessageSink
import webmessage.MessageData
import appcontext.AppContextHolder
import boundary.ViewBindings
import webbridge.FeatureFlags
import webbridge.ReplyProxy

/**
 * target is mutable because putValue swaps in a larger array when it grows; kind is read only by
 * onInteraction.
 */
class CallbackDispatcher(@JvmField var target: Any, @JvmField val kind: Int) :
    AdCallbackListener, ResponseHandler, WebMessageListenerBoundaryInterface {

    /**
     * Every slot starts at Int.MIN_VALUE, the marker putValue treats as empty and refuses to
     * store.
     */
    constructor() : this(IntArray(128) { Int.MIN_VALUE }, 1)

    override fun onInteraction(view: View): Boolean { when (kind) {
    // Kind 3: target is a swipe-dismiss behavior, and the view is moved sideways by its full width
    // only when v(view) returns true; otherwise false is returned.
    3 -> { val behavior = target as SwipeDismissBehavior<View?>
        if (behavior.v(view)) {
            val isRtl = view.layoutDirection == 1
            val swipeDirection = behavior.e
            // Direction 0 under RTL, or 1 under LTR, moves left; for example, direction 0 under
            // LTR with width 300 gives +300.
            val offset = if (swipeDirection == 0 && isRtl || swipeDirection == 1 && !isRtl) -view.width else view.width
            val cache = ViewStateCache.cache
            view.offsetLeftAndRight(offset)
            view.alpha = 0f
            behavior.b?.hideAndNotify(view)
            return true
        }
        return false
    }
}

        // Effectively swipes one page back
        val viewPager2 = view as ViewPager2
        // For any other kind, the previous index is read from the view passed in but applied to
        // the host's pager, and only when its r is true; true is returned either way.
        val prevItem = viewPager2.currentItem - 1
        val pagerHost = target as PagerHost
        val viewPager = pagerHost.pager as ViewPager2
        if (viewPager.r) {
            viewPager.c(prevItem)
        }
        return true }

    /**
     * Stores value at index in a sparse int array where Int.MIN_VALUE marks an empty slot, so that
     * value is rejected; a negative index fails on the array access.
     */
    fun putValue(index: Int, value: Int) { if (value == Int.MIN_VALUE) { throw IllegalArgumentException("This implementation can not store -2147483648") }
    val values = target as IntArray
    // Grows to index + 128 and marks the new tail empty; for example, size 128 and index 200 give
    // 328 slots, with 128 to 327 set to the marker before slot 200 is written.
    if (values.size <= index) { val newValues = IntArray(index + 128).also { values.copyInto(it, endIndex = values.size) }; Arrays.fill(newValues, (target as IntArray).size, newValues.size, Int.MIN_VALUE); target = newValues }
    val current = target as IntArray
    val oldVal = current[index]
    current[index] = value }

    /**
     * A null or empty list is ignored; otherwise each click is marked reported and a single
     * rageTap event is sent for the batch, timed and labelled by the first click.
     */
    fun reportRageClicks(detectedRageClicks: ArrayList<Any>?) { if (!detectedRageClicks.isNullOrEmpty()) { for (rageClick in detectedRageClicks) { (rageClick as TouchEvent).reported = true; Log2.withTag("rageClickDetector") }
        Log2.withTag("rageClickDetector"); val params = HashMap<String, String>()
        // The offset from the session start is formatted with Locale.ENGLISH, so the decimal
        // separator is a dot that toFloat can parse; for example, 12.5 minus 2.25 gives "10.250".
        val elapsed = String.format(Locale.ENGLISH, "%.3f", (detectedRageClicks[0] as TouchEvent).timestamp - (target as GestureState).session.startTime)
        params["activity"] = (detectedRageClicks[0] as TouchEvent).activityName ?: ""
        val gestureState = target as GestureState
        gestureState.eventReporter.reportEvent("rageTap", elapsed.toFloat(), params) } }


    /**
     * Declares the two boundary features this listener supports: message listening and
     * array-buffer payloads.
     */
    override fun getSupportedFeatures(): Array<String> {
        return arrayOf(
            "WEB_MESSAGE_LISTENER",
            "WEB_MESSAGE_ARRAY_BUFFER"
        )
    }

    override fun onPostMessage(
        view: WebView?,
        wrappedMessage: InvocationHandler?,
        sourceOrigin: Uri?,
        isMainFrame: Boolean,
        wrappedReplyProxy: InvocationHandler?
    ) {
        val messageBoundaryInterface = ViewBindings.castTo(
            WebMessageBoundaryInterface::class.java, wrappedMessage
        ) as WebMessageBoundaryInterface
        // Each raw port is cast to the port boundary interface and wrapped in its own PortHolder.
        val wrapperPorts = messageBoundaryInterface.getPorts()
        val ports = arrayOfNulls<PortHolder?>(wrapperPorts.size)
        for (i in wrapperPorts.indices) {
            val wrapperPort = wrapperPorts[i]
            val portHolder = PortHolder()
            portHolder.port = ViewBindings.castTo(
                WebMessagePortBoundaryInterface::class.java, wrapperPort
            ) as WebMessagePortBoundaryInterface
            ports[i] = portHolder
        }
        var message: MessageData? = null
        // With payload support, the payload type decides the form: 1 gives an array buffer and 0 a
        // string; any other type leaves message null, so nothing is forwarded.
        if (FeatureFlags.messagePayload.isSupported()) {
            val payload = ViewBindings.castTo(
                WebMessagePayloadBoundaryInterface::class.java,
                messageBoundaryInterface.getMessagePayload()
            ) as WebMessagePayloadBoundaryInterface
            when (payload.getType()) {
                1 -> message = MessageData(payload.getAsArrayBuffer())
                0 -> message = MessageData(payload.getAsString())
            }
        } else {
            // Only the old data is supported without the corresponding flag set.
            message = MessageData(messageBoundaryInterface.getData())
        }
        if (message != null) {
            val replyProxyBoundary = ViewBindings.castTo(
                JsReplyProxyBoundaryInterface::class.java, wrappedReplyProxy
            ) as JsReplyProxyBoundaryInterface

            val replyProxy = replyProxyBoundary.getOrCreatePeer(ProxyCallback(replyProxyBoundary, 7)) as ReplyProxy



            (target as WebMessageSink).onPostMessage(view, message, sourceOrigin, isMainFrame, replyProxy)
        }
    }

    /**
     * Resumes only while the continuation is active, so a late or repeated callback cannot resume
     * it a second time.
     */
    override fun onAdLoaded(ad: AppOpenAd) {
        val continuation = target as SuspendResult<AppOpenAd>
        if (continuation.isActive()) {
            continuation.resumeWith(ad)
        }
    }

    /**
     * A load failure resumes with null rather than an exception.
     */
    override fun onAdFailedToLoad(error: LoadAdError) {
        val continuation = target as SuspendResult<AppOpenAd>
        if (continuation.isActive()) {
            continuation.resumeWith(null)
        }
    }

    @Throws(JSONException::class)
    fun parseSettings(settingsJson: JSONObject): SettingsModel {
        // getInt throws JSONException when settings_version is missing or not numeric.
        val settingsVersion = settingsJson.getInt("settings_version")
        // Only version 3 has its own transform; any other version is logged and falls back to the
        // default transform.
        val transform: SettingsTransform = when (settingsVersion) {
            3 -> TypefaceResolver()
            else -> {
                Log.e(
                    "FirebaseCrashlytics",
                    "Could not determine SettingsJsonTransform for settings version $settingsVersion. Using default settings values.",
                    null as Throwable?
                )
                DefaultSettingsTransform()
            }
        }
        return transform.parse(target as androidx.preference.d_2, settingsJson)
    }

    companion object {
        /*
		this function build url from app key
		 */
        @JvmStatic
        @Throws(IOException::class, NoSuchAlgorithmException::class)
        fun buildVerifyUrl(appKeyWithRegion: String): String {
            // The second part, if present, is the region; when there is none, the region is "us".
            val parts = StringSearch.split(appKeyWithRegion, arrayOf("-"), 2)
            val appKeyEnv = ListAccess.getOrNull(0, parts) as String?
            val region = ListAccess.getOrNull(1, parts) as String? ?: "us"


            // The hash covers the whole input, region suffix included, so the same key with
            // another region yields a different subdomain.
            val sha256 =MessageDigest.getInstance("SHA-256").digest(appKeyWithRegion.toByteArray(TextCharsets.DEFAULT))

            // hashString built from the sha256 bytes
            val hashString = ByteFormatter.format("", 30, sha256)
            // keep the last 10 chars
            val subDomain = hashString.takeLast(10)
            // Creates the shared component and its two modules on first use and reuses them
            // afterwards.
            if (SessionComponent.instance == null) {
                if (CoreModule.instance == null) {
                    CoreModule.instance = CoreModule()
                }
                val coreModule = CoreModule.instance!!
                if (SupportModule.instance == null) {
                    SupportModule.instance = SupportModule()
                }
                val supportModule = SupportModule.instance!!
                SessionComponent.instance = SessionComponent(coreModule, supportModule)
            }
            val component = SessionComponent.instance!!
            var verifyUrlConfig = component.verifyUrlConfig
            // The URL templates are built once and cached on the component, and later calls reuse
            // whatever config is stored there.
            if (verifyUrlConfig == null) {
                androidx.preference.g_2(22)
                verifyUrlConfig = VerifyUrlConfig()
                verifyUrlConfig.urls = MapBuilder.mapOf(
                    KeyValuePair("production", "https://{subDomain}.{region}.verifysession.uxcam.com/v4/verify"),
                    KeyValuePair("staging", "https://{subDomain}.{region}.uxcamsession.com/v4/verify")
                )
                component.verifyUrlConfig = verifyUrlConfig
            }
            // The region comes from application meta-data; a missing bundle, key or package yields
            // an empty string.
            val serverRegion: String = try {
                AppContextHolder.getCurrentContext().packageManager.getApplicationInfo(AppContextHolder.getCurrentContext().packageName, PackageManager.GET_META_DATA).metaData
                    ?.getString("UXCamServerRegion") ?: ""
            } catch (e: PackageManager.NameNotFoundException) {
                // no package info: the default environment is used
                ""
            }
            // Takes the first of the first two ServerEnvironment values whose name equals the
            // meta-data string, and uses environment 1 when none matches.
            var matchedEnvironment = 0
            val environments = IntArray(2)
            System.arraycopy(ServerEnvironment.VALUES, 0, environments, 0, 2)
            for (environment in environments) {
                if (ServerEnvironment.nameOf(environment) == serverRegion) {
                    matchedEnvironment = environment
                    break
                }
            }
            val fromExtractRegion = if (matchedEnvironment != 0) matchedEnvironment else 1
            val verifyUrls = verifyUrlConfig.urls as Map<*, *>
            // A missing template for the chosen name falls back to the production entry.
            var baseUrl = verifyUrls[ServerEnvironment.nameOf(fromExtractRegion)] as String?
            if (baseUrl == null) {
                baseUrl = verifyUrls["production"] as String?
            }
            // Fills in the region first, using "us" when it is blank, then the 10-character
            // subdomain.
            return StringReplacer.replace(
                StringReplacer.replace(baseUrl!!, "{region}", region.takeIf { !StringSearch.isBlank(it) } ?: "us"),
                "{subDomain}", subDomain)
        }
    }
}
