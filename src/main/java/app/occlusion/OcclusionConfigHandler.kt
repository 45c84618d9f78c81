/*
 * Works as a multi-purpose adapter: one untyped wrapped object is cast, method by method, to
 * whatever type that method needs, so calling a method that doesn't match the wrapped object ends
 * in a ClassCastException. The occlusion methods turn JSON rule entries into OccludeRule,
 * BlurConfig and FilterRule objects and register them on a wrapped JalteVel, and every blur path
 * goes through createBlurConfig. Other methods pass ad, billing, drawer, theme, keyboard and
 * navigation callbacks on to the wrapped object, and the ByteSource methods read from a wrapped
 * ByteBuffer. The int constructor and getInstance choose the wrapped object for shared instances.
 */
package app.occlusion

import ads.interstitial.AdEventListener
import ads.interstitial.SwitchPredicate

import filters.ScreenFilter

import rules.BlurConfig
import rules.FilterRule
import rules.OccludeRule
import rules.OcclusionOptions
import rules.OcclusionRule

import support.BlurBuilder
import support.ResourcePool

import scheduling.WorkScheduler

import provision.AppProvider
import provision.ProviderSource

import app.providers.ProviderInstance
import app.providers.ProviderWrapper

import wiring.ProviderComponents

import components.ComponentSet
import components.OptionalComponent

import listeners.DialogShowListener

import reporting.ReportRequest
import reporting.Reporter
import reporting.ReporterFactory
import reporting.ServiceRegistry

import loaders.CachedReporter

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.view.inputmethod.InputMethodManager
import android.content.res.Resources

import androidx.drawerlayout.widget.DrawerLayout

import core.ActivityStartTasks
import core.ByteSource

import com.android.billingclient.api.ProxyBillingActivityV2
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser.Reader.EndOfFileException
import com.facebook.ads.AdView
import com.facebook.ads.internal.api.AdViewParentApi
import com.google.android.gms.internal.play_billing.zzc
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.home.HomeFragmentKT
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.splash.SplashFragment

import adcallbacks.AdCallbackListener

import results.ActivityResult
import results.RecorderListener

import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.concurrent.Executors

import device.DeviceInfoProvider

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import app.callbacks.DrawerCloser
import app.callbacks.ViewLocation

import analytics2.OcclusionCoordinator
import analytics2.SessionLog
import analytics2.Settings2
import analytics2.SizeMetrics

import app.jaltevel.JalteVel
import app.ads.di.AdsServiceLocator

import actions.ActionCallback
import idle.IdleListener
import eventlog.BundleLogger
import connector.EventConnectorImpl

import kotlin.math.min

class OcclusionConfigHandler(@JvmField var wrapped: Any?) : AdEventListener, RecorderListener,
    ActionCallback, AppProvider, IdleListener, ReporterFactory, ByteSource, AdViewParentApi,
    DrawerCloser, BundleLogger, ViewLocation, AdCallbackListener {

    /**
     * Rebuilds the JalteVel's occlusion state from a rule array, and z set to true makes every
     * rule it creates disabled. Entries with isDefault are held back, entries whose rule is
     * "record" are collected, and all other entries are registered at once through
     * addRuleFromJson. Because of this, any default rule is registered after the per-screen rules.
     */
    fun applyOcclusionRules(array: JSONArray, z: Boolean) {
        val jalteVel = wrapped as JalteVel
        val list = ArrayList<JSONObject>()
        try {
            // Clearing every route collection first means each call replaces the earlier
            // configuration instead of adding to it.
            jalteVel.occludedScreens.clear()
            jalteVel.occlusionRoute = null
            jalteVel.screenSpecificDefaults.clear()
            jalteVel.defaultRoute = null
            jalteVel.occlusionScreenRoutes.clear()
            jalteVel.sharedRoutesByScreen.clear()
            jalteVel.privateScreenRoutes.clear()
            var activeDefault: JSONObject? = null

            for (i in 0 until array.length()) {
                // Each element is re-parsed from its string form, so an element may be either a
                // JSONObject or a JSON string. A malformed element throws into the outer catch,
                // which stops the loop but keeps the rules already registered.
                val jSONObject = JSONObject(array.get(i).toString())
                if (jSONObject.optBoolean("isDefault", false)) {
                    // If several entries are marked default, the last one wins.
                    activeDefault = jSONObject
                } else if ("record" == jSONObject.optString("rule", "")) {
                    list.add(jSONObject)
                } else {
                    addRuleFromJson(jSONObject, z)
                }
            }

            // Record entries are only used when a default entry exists; with no default, the
            // collected list is never read.
            if (activeDefault != null) {
                if (list.isNotEmpty()) {
                    // With record entries present, the default becomes an exclusion rule over the
                    // record screens, and the single-default path below is skipped.
                    applyDefaultRule(activeDefault, list, z)
                    return
                }
                val optString = activeDefault.optString("rule", "occlude")
                try {
                    val ocClusionRule: OcclusionRule? = when (optString) {
                        "occlude" -> {
                            val occlusionOptions = OcclusionOptions()
                            occlusionOptions.enabled = !z
                            OccludeRule(occlusionOptions)
                        }
                        "blur" -> createBlurConfig(activeDefault, null, true, z)
                        else -> null
                    }
                    if (ocClusionRule != null) {
                        jalteVel.registerRoute(ocClusionRule)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds one rule limited to the entry's screens and registers it. A rule string other than
     * "occlude" or "blur" yields null, so nothing is registered. Screen entries that fail to read
     * are skipped, and the rest are kept.
     */
    fun addRuleFromJson(obj: JSONObject, z: Boolean) {
        val s = obj.optString("rule", "occlude")
        val list = ArrayList<String>()
        val array = obj.optJSONArray("screens")
        if (array != null) {
            for (i in 0 until array.length()) {
                try {
                    val str = array.getString(i)
                    SessionLog.log("Occlusion has been set on $str", 8)
                    list.add(str)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
        var rule: OcclusionRule? = null
        try {
            rule = when (s) {
                "occlude" -> {
                    val occlusionOptions = OcclusionOptions()
                    occlusionOptions.enabled = !z
                    occlusionOptions.screens = list
                    OccludeRule(occlusionOptions)
                }
                "blur" -> createBlurConfig(obj, list, false, z)
                else -> null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (rule != null) {
            (wrapped as JalteVel).registerRoute(rule)
        }
    }

    /**
     * Merges the screens of every record entry into one list. Example: records with screens ["A"]
     * and ["B","C"] give [A,B,C], and the default rule then applies everywhere except those three
     * screens.
     */
    fun applyDefaultRule(obj: JSONObject, list: ArrayList<JSONObject>, z: Boolean) {
        val s = obj.optString("rule", "occlude")
        val list2 = ArrayList<String>()
        for (jSONObject in list) {
            val array = jSONObject.optJSONArray("screens")
            if (array != null) {
                for (i in 0 until array.length()) {
                    try {
                        list2.add(array.getString(i))
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        }
        var ocClusionRule: OcclusionRule? = null
        try {
            ocClusionRule = when (s) {
                "occlude" -> {
                    val occlusionOptions = OcclusionOptions()
                    occlusionOptions.enabled = !z
                    occlusionOptions.screens = list2
                    // With no record screens, exclude stays false and the rule's screens list is
                    // empty.
                    if (list2.isNotEmpty()) {
                        occlusionOptions.exclude = true
                    }
                    OccludeRule(occlusionOptions)
                }
                "blur" -> createBlurConfig(obj, list2, true, z)
                else -> null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (ocClusionRule != null) {
            (wrapped as JalteVel).registerRoute(ocClusionRule)
        }
    }

    /**
     * Gathers the screens of all given entries into a single ScreenFilter, registers it as a
     * FilterRule, and then asks the occlusion coordinator's manager to refresh.
     */
    fun occludeTextFieldsOnScreens(list: ArrayList<JSONObject>) {
        val screens = ArrayList<String>()
        for (jSONObject in list) {
            val array = jSONObject.optJSONArray("screens")
            if (array != null) {
                for (i in 0 until array.length()) {
                    try {
                        screens.add(array.getString(i))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        val filter = ScreenFilter(1)
        filter.screens = screens
        filter.active = true
        val filterRule = FilterRule(filter)
        (wrapped as JalteVel).registerRoute(filterRule)
        try {
            // Creates the coordinator singleton on first use, and creates the locator and
            // device-info singletons it needs if they are missing.
            if (OcclusionCoordinator.instance == null) {
                if (AdsServiceLocator.instance == null) {
                    AdsServiceLocator.instance = AdsServiceLocator()
                }
                val locator = AdsServiceLocator.instance!!
                if (DeviceInfoProvider.instance == null) {
                    DeviceInfoProvider.instance = DeviceInfoProvider()
                }
                val deviceInfo = DeviceInfoProvider.instance!!
                OcclusionCoordinator.instance = OcclusionCoordinator(locator, deviceInfo)
            }
            val coordinator = OcclusionCoordinator.instance!!
            coordinator.occlusionManager().refresh()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads three optional flags. Each screensNotToOcclude entry becomes its own exclusion
     * OccludeRule, added to the locator's crashReporter through addRule rather than registered on
     * the JalteVel. Each screensToOcclude entry becomes its own inclusion rule on the JalteVel.
     */
    fun applyOcclusionFlags(obj: JSONObject, z: Boolean) {
        val optBoolean = obj.optBoolean("occludeAllTextFields", false)
        val jalteVel = wrapped as JalteVel
        if (optBoolean) {
            // This filter's screens are never set, unlike the one built in
            // occludeTextFieldsOnScreens.
            val filter = ScreenFilter(1)
            jalteVel.registerRoute(FilterRule(filter))
        }
        val array: JSONArray? = obj.optJSONArray("screensNotToOcclude")
        if (array != null) {
            val length = array.length()
            for (i1 in 0 until length) {
                // Only a JSONException is caught here, so a bad entry skips just that screen and
                // the loop carries on.
                try {
                    val str = array.get(i1).toString()
                    val occlusionOptions = OcclusionOptions()
                    occlusionOptions.screens = Collections.singletonList(str)
                    occlusionOptions.enabled = !z
                    occlusionOptions.exclude = true
                    val ocClusionRule = OccludeRule(occlusionOptions)
                    if (AdsServiceLocator.instance == null) {
                        AdsServiceLocator.instance = AdsServiceLocator()
                    }
                    val t = AdsServiceLocator.instance!!
                    t.crashReporter.addRule(ocClusionRule)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }

        val array2: JSONArray? = obj.optJSONArray("screensToOcclude")
        if (array2 != null) {
            val length2 = array2.length()
            for (i in 0 until length2) {
                try {
                    val str = array2.get(i).toString()
                    val occlusionOptions = OcclusionOptions()
                    occlusionOptions.screens = Collections.singletonList(str)
                    occlusionOptions.enabled = !z
                    jalteVel.registerRoute(OccludeRule(occlusionOptions)) // Register this specific screen
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onIdle() {}

    override fun closeDrawerIfOpen(view: View): Boolean {
        val drawer = wrapped as DrawerLayout?
        // Lock mode 2 keeps the drawer open
        if (DrawerLayout.m(view) && drawer!!.getDrawerLockMode(view) != 2) {
            drawer.closeDrawer(view, true)
            return true
        }
        return false
    }

    /**
     * The request is ignored; the reporter is built from the wrapped object cast to
     * OcclusionConfigHandler.
     */
    override fun createInputHandler(googleMapStorage: ReportRequest?): Reporter {
        return CachedReporter(wrapped as OcclusionConfigHandler?)
    }

    /**
     * Sends the response code and the result extras to the activity's receiver when one is set. It
     * passes a message on only when the result is not RESULT_OK (-1) or the response code is not
     * 0, and it always finishes the activity.
     */
    override fun onOfferResult(result: Any?) {
        val activityResult = result as ActivityResult
        val data = activityResult.data
        val activity = wrapped as ProxyBillingActivityV2
        val responseCode = zzc.zzh(data, "ProxyBillingActivityV2").a
        val responseReceiver = activity.e
        if (responseReceiver != null) {
            responseReceiver.send(
                responseCode,
                data?.extras
            )
        }
        val resultCode = activityResult.resultCode
        if (resultCode != -1 || responseCode != 0) {
            zzc.zzn(
                "ProxyBillingActivityV2",
                "External offer dialog finished with resultCode: $resultCode and billing's responseCode: $responseCode"
            )
        }
        activity.finish()
    }

    /**
     * The ComponentSet arguments are listed in a different order from the fields read: all four
     * listeners first, then the two optional components, then the start tasks. This order must
     * match ComponentSet's constructor.
     */
    override fun create(): Any {
        val components = wrapped as ProviderComponents
        val firstListener = components.firstListener as DialogShowListener
        val firstOptional = components.firstOptional as OptionalComponent
        val secondOptional = components.secondOptional as OptionalComponent
        val secondListener = components.secondListener as DialogShowListener
        val thirdListener = components.thirdListener as DialogShowListener
        val fourthListener = components.fourthListener as DialogShowListener
        val startTasks = components.startTasks as ActivityStartTasks
        return ComponentSet(
            firstListener,
            secondListener,
            thirdListener,
            fourthListener,
            firstOptional,
            secondOptional,
            startTasks
        )
    }

    override fun get(): Any {
        val instance = (wrapped as ProviderSource).get() as ProviderInstance
        return ProviderWrapper(instance)
    }

    fun toJsonObject(): JSONObject {
        // Builds a JSONObject from the entries of the wrapped HashMap.
        return JSONObject(wrapped as HashMap<*, *>?)
    }

    /**
     * Every bundle is logged under the same fixed pair of origin and event-name strings.
     */
    override fun logEvent(bundle: Bundle?) {
        (wrapped as EventConnectorImpl).logEvent(
            "clx",
            "_ae",
            bundle
        )
    }

    /**
     * An impression, a dismissal and a failed show all lead to the same screen switch.
     * requireActivity throws if the fragment is not attached.
     */
    override fun onAdImpression(s: String) {
        Log.d("InterAdImpression", "onAdImpression: Adapter class name: $s")
        ((wrapped as HomeFragmentKT).requireActivity() as MainActivity).switchScreen(SwitchPredicate(3))
    }

    /**
     * Chooses the wrapped object by kind: 1 a ResourcePool, 3 a LinkedHashSet, 12 a
     * ServiceRegistry, 13 a nested handler of kind 12, 22 nothing, and 26 zeroed SizeMetrics. Any
     * other kind, such as the 0 used by getInstance, gets a cached thread pool and also replaces
     * the shared mainHandler.
     */
    constructor(kind: Int) : this(null) {
        when (kind) {
            1 -> {
                wrapped = ResourcePool(WorkScheduler.shared)
            }
            3 -> {
                wrapped = LinkedHashSet<Any?>()
            }
            12 -> {
                wrapped = ServiceRegistry(500L)
            }
            13 -> {
                wrapped = OcclusionConfigHandler(12)
            }
            22 -> {
                wrapped = null
            }
            26 -> {
                wrapped = SizeMetrics().apply {
                    this@apply.timestamp = 0L
                    this@apply.sizeKb = 0.0
                    this@apply.rate = 0.0
                }
            }
            else -> {
                wrapped = Executors.newCachedThreadPool()
                mainHandler = Handler(Looper.getMainLooper())
            }
        }
    }

    /**
     * The byte order only affects ByteBuffer's own multi-byte getters; the reads below assemble
     * values byte by byte.
     */
    constructor(buffer: ByteBuffer) : this(buffer as Any?) {
        buffer.order(ByteOrder.BIG_ENDIAN)
    }

    constructor() : this(null)

    override fun onConfigurationChanged(configuration: Configuration?) {
        AdView.`access$001`(wrapped as AdView, configuration)
    }

    override fun onAdDismissed() {
        ((wrapped as HomeFragmentKT).requireActivity() as MainActivity).switchScreen(SwitchPredicate(3))
    }

    override fun onAdFailedToShow() {
        ((wrapped as HomeFragmentKT).requireActivity() as MainActivity).switchScreen(SwitchPredicate(3))
    }

    fun hideKeyboard() {
        // A null view does nothing; otherwise the soft keyboard is hidden for the view's window
        // with flags 0.
        val view = wrapped as View?
        if (view != null) {
            ((view.context.getSystemService("input_method")) as InputMethodManager
                    ).hideSoftInputFromWindow((view.windowToken), 0)
        }
    }

    /**
     * A failed load and a timeout both end in the same navigation to the language screen.
     */
    fun onSplashAdFailed(s: String) {
        Log.e("SplashFlow", "Splash Ad Failed to load. Error: $s")
        (wrapped as SplashFragment).safeNavigateToLanguage()
    }

    fun onSplashAdTimeout() {
        Log.w("SplashFlow", "Splash Ad Timeout. Navigating to Language screen.")
        (wrapped as SplashFragment).safeNavigateToLanguage()
    }

    /**
     * Converts bytes to kilobytes, for example 2048 gives 2.0.
     */
    fun setSizeKb(l: Long) {
        (wrapped as SizeMetrics).sizeKb = l / 1024.0
    }

    fun applyThemeColors() {
        val typedValue = TypedValue()
        val themeRef = (wrapped as MainActivity).getTheme()
        themeRef.resolveAttribute(
            2130970271,
            typedValue, true
        )
        if (themeRef.resolveAttribute(
                2130970269,
                typedValue, true
            )
        ) {
            themeRef.getDrawable(typedValue.resourceId)
        }
        themeRef.resolveAttribute(
            2130969944,
            typedValue, true
        )
        applyThemeOverride(themeRef, typedValue)
    }

    fun applyThemeOverride(theme: Resources.Theme, typedValue: TypedValue) {
        // The TypedValue passed in is overwritten by this resolve. A resourceId of 0 means the
        // attribute did not resolve to a resource, so the theme is left unchanged.
        val resolved = theme.resolveAttribute(
            2130969772,
            typedValue, true
        )
        if (resolved && typedValue.resourceId != 0) {
            (wrapped as MainActivity).setTheme(typedValue.resourceId)
        }
    }

    /**
     * Masks the signed byte to 0–255, so a stored byte of -1 returns 255. An empty buffer throws
     * EndOfFileException instead of ByteBuffer's BufferUnderflowException.
     */
    override fun readUnsignedByte(): Short {
        val buffer = wrapped as ByteBuffer
        if (buffer.remaining() < 1) {
            throw EndOfFileException()
        }
        return (buffer.get().toInt() and 0xff).toShort()
    }

    override fun readUnsignedShort(): Int {
        // Kotlin evaluates the left operand first, so the first byte read becomes the high byte.
        // Example: bytes 0x12, 0x34 give 0x1234 = 4660.
        return (readUnsignedByte().toInt() shl 8) or readUnsignedByte().toInt()
    }

    /**
     * Copies at most i bytes into the start of bs. It returns -1 when nothing can be copied,
     * either because the buffer is empty or because i is 0.
     */
    override fun readBytes(i: Int, bs: ByteArray): Int {
        val buffer = wrapped as ByteBuffer
        val count = min(i, buffer.remaining())
        if (count == 0) {
            return -1
        }
        buffer.get(bs, 0, count)
        return count
    }

    override fun skip(j: Long): Long {
        val buffer = wrapped as ByteBuffer
        // Clamps the skip to what remains; asking for 10 bytes with 4 left moves ahead 4 and
        // returns 4.
        val count = min(buffer.remaining().toLong(), j).toInt()
        (buffer as Buffer).position(buffer.position() + count)
        return count.toLong()
    }

    companion object {
        /**
         * The singleton is set only by getInstance.
         */
        @JvmField
        var instance: OcclusionConfigHandler? = null

        /**
         * Shared by every instance and overwritten each time the int constructor takes its default
         * branch.
         */
        @JvmField
        var mainHandler: Handler? = null

        @JvmStatic
        fun obtainCollectionItem(
            i: Int,
            i2: Int,
            i3: Int,
            i4: Int,
            z: Boolean,
            z2: Boolean,
        ): OcclusionConfigHandler {
            // Wraps the result of the platform's CollectionItemInfo.obtain, whose arguments are
            // row index, row span, column index, column span, heading flag and selected flag.
            return OcclusionConfigHandler(
                AccessibilityNodeInfo.CollectionItemInfo.obtain(
                    i,
                    i2, i3, i4,
                    z,
                    z2
                )
            )
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun createBlurConfig(
            jSONObject: JSONObject,
            ds: ArrayList<String>?,
            z: Boolean,
            z2: Boolean,
        ): BlurConfig {
            // getJSONObject throws JSONException if the entry has no "config" object. A missing
            // radius falls back to Settings2.defaultBlurRadius.
            val intRadius = jSONObject.getJSONObject("config").optInt("radius", Settings2.defaultBlurRadius)
            val z4 = !z2
            var screensToExclude: ArrayList<String>? = null
            val builder = BlurBuilder()
            builder.screens = null
            builder.exclude = false
            builder.radius = intRadius
            builder.enabled = z4
            // An empty or null list leaves screens null, so the blur covers every screen.
            if (ds != null && !ds.isEmpty()) {
                screensToExclude = ds
            }
            builder.screens = screensToExclude
            // Exclude is set only for a non-empty list with z true. For example, ["A"] with z true
            // blurs everything but A, and ["A"] with z false blurs only A.
            if (z && ds != null && !ds.isEmpty()) {
                builder.exclude = true
            }
            return BlurConfig(builder)
        }

        @JvmStatic
        fun getInstance(): OcclusionConfigHandler {
            if (instance == null) {
                // The second check inside the class lock lets a thread that waited on the lock
                // reuse the instance another thread has just stored.
                synchronized(OcclusionConfigHandler::class.java) {
                    if (instance == null) {
                        instance = OcclusionConfigHandler(0)
                    }
                }
            }
            return instance!!
        }
    }
}
