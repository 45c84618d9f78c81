/*
 * Acts as one object behind many unrelated callback, factory and provider interfaces. The integer
 * kind and the untyped payload, both set by whichever constructor ran, decide which of these roles
 * an instance can really fill. Each method casts payload to the one type it needs, so calling a
 * method on an instance built for another role fails with ClassCastException. Most callbacks rely
 * only on that cast; the ad callbacks and toString also branch on kind. registerBreadcrumbHandler
 * is the only method that replaces payload, and onEvent later reads that value back.
 */
package app.holder

import ads.ActionEvent
import ads.AdCallback
import analytics.EventReceiver
import android.content.ClipData
import android.content.ClipDescription
import android.content.ComponentName
import android.content.Context
import android.content.res.AssetManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.ContentInfo
import android.view.accessibility.AccessibilityNodeInfo
import billing.BillingResponse
import billing.PurchaseQueryListener
import billing.PurchasesQueryResult
import breadcrumbs.BreadcrumbHandler
import breadcrumbs.LogTask
import codec.Base64Codec
import com.android.billingclient.api.ProxyBillingActivityV2
import com.facebook.ads.MediaView
import com.facebook.ads.MediaViewListener
import com.google.ads.mediation.facebook.rtb.FacebookRtbNativeAd
import com.google.android.gms.internal.play_billing.zzc
import com.google.gson.JsonIOException
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.home.HomeFragmentKT
import com.zenrevo.miracast.webvideo.casttotv.screencast.webMirroring.services.RecordingServices
import components.Component
import components.ComponentWrapper
import composition.CompositionFactory
import composition.CompositionResult
import contentinfo.ContentInfoSource
import coroutines.CompletableResult
import delegate.DelegateImpl
import delegate.PanelState
import app.dispatch.BillingResultBuilder
import encoding.JsonConfig
import encoding.JsonEncoder
import engine.DecodeTask
import engine.DiskCacheSource
import engine.ResourceHandle
import errors.IteratorErrors
import executor.Task
import executor.TaskExecutor
import executor.TaskLogger
import fetch.HttpFetcher
import flow.MutableState
import flow.StateFlows
import frames.FrameConsumer
import handlers.Handlers
import inject.LazyValueProvider
import inject.ValueProvider
import inputcontent.InputContentImpl
import jobs.DecodeTaskFactory
import loader.AssetFetcherSource
import loader.AssetLoader
import loader.LoaderFactory
import loader.LoaderRegistry
import loader.UriLoader
import locator.ServiceRegistry
import logging.Logger
import menu.CascadingPopup
import menu.MenuCloseCallback
import menu.MenuItemModel
import menu.MenuModel
import menu.ShowingMenu
import migration.SchemaMigration
import mirror.ScreenFrame
import occlusion.OcclusionRegistry
import options.LoadOptions
import org.json.JSONException
import org.json.JSONObject
import pool.PoolFactory
import reporting.ErrorReporter
import resource.LazyDrawableResource
import resource.SharedHolder
import result.ActivityOutcome
import result.ResultCallback
import scheduling.Dispatcher
import app.screenshot2.PixelCopyScreenshotConfig
import sources.BreadcrumbProvider
import state.CacheState
import state.DataState
import state.FinalState
import state.ReadErrorState
import state.UninitializedState
import stream.FrameSender
import symbols.Symbols
import tasks.DelayedTask
import transcode.ResourceConverter
import video.ExpGolomb
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.StringWriter
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.Collections
import java.util.EnumSet
import java.util.TreeMap
import java.util.zip.GZIPInputStream
import java.util.zip.ZipInputStream

/**
 * Shared holder whose behaviour depends on [kind]; [payload] holds the object each kind works on.
 */
class MultiTypeHolder : AdCallback, PurchaseQueryListener, ResultCallback, MediaViewListener, ValueProvider,
    PoolFactory, LoaderFactory, AssetFetcherSource, json.InstanceCreator, ContentInfoSource, FrameConsumer,
    ResourceConverter, MenuCloseCallback, EventReceiver, BreadcrumbProvider, widget.HoverListener {

    /**
     * Fixed at construction. Values set by the constructors shown are 0, 9, 15, 19, 20, 22, 23 and
     * any kind passed in; the ad callbacks treat 1 specially and toString treats 10 and 20
     * specially.
     */
    @JvmField
    val kind: Int

    /**
     * Untyped on purpose: each method casts it to its own expected type. It stays null after the
     * (kind, flag) constructor until a caller assigns it, as createRandomTable does.
     */
    @JvmField
    var payload: Any? = null

    /**
     * flag is not stored and payload is left null here, so the caller must set payload before any
     * method that casts it.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    private fun clearState() {
    }

    private fun releaseState() {
    }

    /**
     * A non-null tasks collection means the executor is still running; only then are the counter
     * and the collection changed together. After shutdown the error is logged and threadsInUse is
     * left as it was.
     */
    fun removeTask(task: Task) {
        val executor = payload as TaskExecutor
        // Holding the executor's lock makes the shutdown check and both updates one step relative
        // to addTask and to the executor's own shutdown.
        synchronized(executor.lock) {
            if (executor.tasks != null) {
                executor.threadsInUse.decrementAndGet()
                executor.tasks.remove(task)
                return
            }
            TaskLogger.error(
                executor.tag,
                "Executor shutdown already. Not removing task : " + task.name + ". #Threads in use :" +
                    executor.threadsInUse + ". #Total threads :" + executor.totalThreads,
                null
            )
        }
    }

    /**
     * Mirrors removeTask, so while the executor runs threadsInUse equals tasks added minus tasks
     * removed through these two methods.
     */
    fun addTask(task: Task) {
        val executor = payload as TaskExecutor
        synchronized(executor.lock) {
            if (executor.tasks != null) {
                executor.threadsInUse.incrementAndGet()
                executor.tasks.add(task)
                return
            }
            TaskLogger.error(
                executor.tag,
                "Executor shutdown already. Could not execute task: " + task.name + ". #Threads in use :" +
                    executor.threadsInUse + ". #Total threads :" + executor.totalThreads,
                null
            )
        }
    }

    // Retries until the compare-and-set succeeds; a data state only moves to a newer version.
    fun updateState(newState: CacheState) {
        // Rules per current state: ReadErrorState or UninitializedState is always replaced.
        // FinalState is kept. Any other non-DataState throws NoWhenBranchMatchedException. A
        // DataState at version 3 keeps itself for an incoming version 3 and is replaced by version
        // 4.
        var flow: MutableState
        var value: Any?
        var updated: Any?
        do {
            // The flow and its value are read again on each pass, so a concurrent writer that wins
            // the compareAndSet forces the decision to be recomputed from the fresh value.
            flow = payload as MutableState
            value = flow.value
            updated = value as CacheState?
            if (updated !is ReadErrorState && updated != UninitializedState) {
                if (updated !is DataState) {
                    if (updated !is FinalState) {
                        throw NoWhenBranchMatchedException()
                    }
                } else {
                    val version = updated.version
                    if (newState.version > version) {
                        updated = newState
                    }
                }
            } else {
                updated = newState
            }
            // The expected value and the new value go through the same null-to-Symbols.NULL
            // mapping before compareAndSet. When the state is kept, the call compares a value with
            // itself and ends the loop if nothing changed meanwhile.
            val nullSymbol = Symbols.NULL
            if (value == null) {
                value = nullSymbol
            }
            if (updated == null) {
                updated = nullSymbol
            }
        } while (!flow.compareAndSet(value, updated))
    }

    /**
     * getFlags, getClip, getSource and getWrapped all read the ContentInfo payload stored by the
     * kind-20 constructor.
     */
    override fun getFlags(): Int = (payload as ContentInfo).flags

    @Throws(IOException::class)
    override fun accept(info: Any) {
        // Frames that arrive while not streaming only have their bitmap recycled. Other frames are
        // JPEG-compressed at quality 30 and Base64-encoded before the timestamp check, so even
        // stale frames pay that cost.
        val inf = info as ScreenFrame
        val richest = payload as RecordingServices
        if (!richest.isStreaming) {
            inf.bitmap.recycle()
            return
        }
        val jpeg = ByteArrayOutputStream().apply {
            inf.bitmap.compress(Bitmap.CompressFormat.JPEG, 30, this)
        }
        val bytes = jpeg.toByteArray()
        // If encoding throws, the string is null, and that null is still handed to send when the
        // frame is newer.
        val base64: String? = try {
            Base64Codec.encode(bytes.size, bytes)
        } catch (e: IOException) {
            null
        }
        // The timestamp must be strictly newer. With lastFrameTime 1000, a frame stamped 1000 is
        // dropped, and one stamped 1001 is sent and becomes the new lastFrameTime.
        if (inf.timestamp > richest.lastFrameTime) {
            richest.lastFrameTime = inf.timestamp
            (ServiceRegistry.instance.frameSender as FrameSender).send(base64)
        }
        jpeg.flush(); jpeg.close()
        inf.bitmap.recycle()
    }

    override fun getClip(): ClipData = (payload as ContentInfo).clip

    /**
     * A closing submenu is matched through its root menu, because panels hold root menus. Closing
     * a submenu reports the close with the root menu and always closes the panel with true.
     * Closing a root menu passes allMenusAreClosing through. If no panel matches, nothing happens.
     */
    override fun onCloseMenu(menu: MenuModel, allMenusAreClosing: Boolean) {
        var closingMenu = menu
        val rootMenu = menu.getRootMenu()
        var index = 0
        val isSubMenu = rootMenu !== menu
        if (isSubMenu) {
            closingMenu = rootMenu
        }
        val delegate = payload as DelegateImpl
        val panels = delegate.panels
        // A null panels array gives a count of 0, so the search finds nothing and the method does
        // nothing.
        val count = panels?.size ?: 0
        var panel: PanelState?
        while (true) {
            if (index >= count) {
                panel = null
                break
            }
            panel = panels[index]
            // Matching is by identity, and the first panel holding the same menu instance wins.
            if (panel != null && panel.menu === closingMenu) {
                break
            }
            index++
        }
        if (panel != null) {
            if (isSubMenu) {
                delegate.callOnPanelClosed(panel.featureId, panel, rootMenu)
                delegate.closePanel(panel, true)
                return
            }
            delegate.closePanel(panel, allMenusAreClosing)
        }
    }

    /**
     * The payload must be a ParameterizedType whose first argument is a concrete Class.
     * EnumSet<SomeEnum> yields an empty EnumSet of SomeEnum, while a wildcard or type-variable
     * argument, or any non-parameterized type, throws JsonIOException.
     */
    override fun construct(): Any {
        val type = payload as Type
        if (type !is ParameterizedType) {
            throw JsonIOException("Invalid EnumSet type: $type")
        }
        val elementType = type.actualTypeArguments[0]
        if (elementType !is Class<*>) {
            throw JsonIOException("Invalid EnumSet type: $type")
        }
        @Suppress("UNCHECKED_CAST")
        return EnumSet.noneOf(elementType as Class<Nothing>)
    }

    override fun create(): Any {
        // Each call builds a fresh DecodeTask that shares the factory's disk cache source and its
        // pool, cast to SharedHolder.
        val factory = payload as DecodeTaskFactory
        return DecodeTask(factory.diskCacheSource as DiskCacheSource, factory.pool as SharedHolder)
    }

    /**
     * Removes only the callbacks posted with this menu as token, which are the delayed submenu
     * tasks queued by onItemHoverEnter.
     */
    override fun onItemHoverExit(menu: MenuModel, item: MenuItemModel) {
        (payload as CascadingPopup).subMenuHoverHandler.removeCallbacksAndMessages(menu)
    }

    /**
     * The billing response code is taken from the result Intent. It is sent through activity.d
     * when that field is non-null. A log line is written unless resultCode is -1
     * (Activity.RESULT_OK) and responseCode is 0. The activity finishes on every path.
     */
    override fun onResult(o: Any?) {
        val outcome = o as ActivityOutcome
        val activity = payload as ProxyBillingActivityV2
        val data = outcome.data
        val responseCode = zzc.zzh(data, "ProxyBillingActivityV2").responseCode
        val receiver = activity.d
        if (receiver != null) {
            receiver.send(responseCode, data?.extras)
        }
        val resultCode = outcome.resultCode
        if (resultCode != -1 || responseCode != 0) {
            zzc.zzn(
                "ProxyBillingActivityV2",
                "Alternative billing only dialog finished with resultCode " + resultCode +
                    " and billing's responseCode: " + responseCode
            )
        }
        activity.finish()
    }

    override fun onAdLoaded() {
    }

    /**
     * Completing the payload hands the response and purchase list, as one result, to whatever is
     * waiting on that CompletableResult.
     */
    override fun onPurchasesQueried(response: BillingResponse, purchases: List<*>) {
        val result = PurchasesQueryResult(response, purchases)
        (payload as CompletableResult).complete(result)
    }

    override fun get(): Any {
        // Each call asks the lazy provider again and wraps the component in a new
        // ComponentWrapper.
        val component = (payload as LazyValueProvider).get() as Component
        return ComponentWrapper(component)
    }

    override fun buildFetcher(manager: AssetManager, path: String): com.bumptech.glide.load.data.e_2 {
        return com.bumptech.glide.load.data.k_2(manager, path, 0)
    }

    override fun getWrapped(): ContentInfo = payload as ContentInfo

    /**
     * A null resource yields null; otherwise the resource is wrapped lazily with the Resources
     * payload.
     */
    override fun transcode(resource: ResourceHandle?, options: LoadOptions?): ResourceHandle? {
        if (resource == null) {
            return null
        }
        return LazyDrawableResource(payload as Resources, resource)
    }

    override fun getSource(): Int = (payload as ContentInfo).source

    override fun build(registry: LoaderRegistry): UriLoader {
        // Passes this holder as the AssetFetcherSource, so the loader's fetchers come from
        // buildFetcher on this same instance.
        return AssetLoader(0, payload as AssetManager, this)
    }

    override fun registerBreadcrumbHandler(handler: BreadcrumbHandler) {
        // Replaces payload with the handler, which onEvent later reads. Level 3 is Log.DEBUG, so
        // the message appears only when debug logging is on for that tag.
        payload = handler
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null)
        }
    }

    // Opens the next showing menu's submenu after a short hover delay.
    override fun onItemHoverEnter(menu: MenuModel, item: MenuItemModel) {
        val popup = payload as CascadingPopup
        val handler = popup.subMenuHoverHandler
        val none: ShowingMenu? = null
        // A null token removes every pending callback on the handler, not just this menu's, so
        // only the latest hover can open a submenu.
        handler.removeCallbacksAndMessages(null)
        val showing = popup.showingMenus
        val size = showing.size
        var index = 0
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            if (menu === (showing[index] as ShowingMenu).menu) {
                break
            }
            index++
        }
        if (index == -1) {
            return
        }
        // The task gets the menu shown after the hovered one, or null when the hovered menu is
        // last. With showing [A, B, C], hovering B passes C and hovering C passes null; a menu
        // that is not showing posts nothing.
        index++
        val nextMenu = if (index < showing.size) showing[index] as ShowingMenu else none
        val task = DelayedTask(this, nextMenu, item, menu, 7)
        val time = SystemClock.uptimeMillis() + 200L
        // Posting with menu as the token lets onItemHoverExit cancel this task before its 200 ms
        // uptime delay passes.
        popup.subMenuHoverHandler.postAtTime(task, menu, time)
    }

    /**
     * For kind 1 the payload is a MainActivity, which navigates to a fixed destination only when
     * the current destination has a fixed id. Every other kind treats payload as a HomeFragmentKT
     * whose host activity must be a MainActivity, and sends it ActionEvent(3). onAdDismissed and
     * onAdFailedToShow take the same paths without the log line.
     */
    override fun onAdImpression(adapterName: String) {
        when (kind) {
            1 -> {
                MainActivity.isAdShowing
                val activity = payload as MainActivity
                val entry = activity.getNavController().state.currentEntry()
                if (entry != null && entry.destination.id == 2131362409) {
                    activity.getNavController().navigate(2131361870, null, null)
                }
                return
            }
            else -> {
                Log.d("InterAdImpression", "onAdImpression: Adapter class name: ".concat(adapterName))
                val activity = (payload as HomeFragmentKT).requireActivity()
                (activity as MainActivity).handleAction(ActionEvent(3))
                return
            }
        }
    }

    override fun onComplete(view: MediaView) {
        // onVideoComplete is called only when the ad's field d is non-null; otherwise the event is
        // dropped.
        val callback = (payload as FacebookRtbNativeAd).d
        if (callback != null) {
            callback.onVideoComplete()
        }
    }

    /**
     * This and the other empty MediaView callbacks ignore their events; only onComplete is
     * forwarded.
     */
    override fun onEnterFullscreen(view: MediaView) {}

    override fun onEvent(name: String, params: Bundle) {
        // A null payload means no handler has been registered yet, so the event is dropped.
        val handler = payload as BreadcrumbHandler?
        if (handler != null) {
            try {
                // For name "open" with one parameter id=5, the breadcrumb is $A$: followed by
                // {"name":"open","parameters":{"id":5}}.
                val breadcrumb = "\$A\$:" + bundleToJson(params, name)
                val core = handler.reporter
                // The elapsed time is wall-clock milliseconds since the reporter's start, and the
                // write happens on the reporter's common worker, not on the caller's thread.
                val elapsed = System.currentTimeMillis() - core.startTime
                core.workers.common.submit(LogTask(core, elapsed, breadcrumb, 0))
                return
            } catch (e: JSONException) {
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null)
                return
            }
        }
    }

    override fun onExitFullscreen(view: MediaView) {}

    override fun onFullscreenBackground(view: MediaView) {}

    override fun onFullscreenForeground(view: MediaView) {}

    override fun onPause(view: MediaView) {}

    override fun onPlay(view: MediaView) {}

    override fun onVolumeChange(view: MediaView, volume: Float) {}

    override fun onAdDismissed() {
        when (kind) {
            1 -> {
                MainActivity.isAdShowing
                val activity = payload as MainActivity
                val entry = activity.getNavController().state.currentEntry()
                if (entry != null && entry.destination.id == 2131362409) {
                    activity.getNavController().navigate(2131361870, null, null)
                }
                return
            }
            else -> {
                val activity = (payload as HomeFragmentKT).requireActivity()
                (activity as MainActivity).handleAction(ActionEvent(3))
                return
            }
        }
    }

    override fun onOpenSubMenu(menu: MenuModel): Boolean {
        // Only a root menu triggers the callback, and only with an action bar and a delegate that
        // is not destroyed. The method returns true in all cases.
        if (menu === menu.getRootMenu()) {
            val delegate = payload as DelegateImpl
            if (delegate.hasActionBar) {
                val callback = delegate.window.callback
                if (callback != null && !delegate.isDestroyed) {
                    callback.onMenuOpened(108, menu)
                }
            }
        }
        return true
    }

    override fun onAdFailedToShow() {
        when (kind) {
            1 -> {
                MainActivity.isAdShowing
                val activity = payload as MainActivity
                val entry = activity.getNavController().state.currentEntry()
                if (entry != null && entry.destination.id == 2131362409) {
                    activity.getNavController().navigate(2131361870, null, null)
                }
                return
            }
            else -> {
                val activity = (payload as HomeFragmentKT).requireActivity()
                (activity as MainActivity).handleAction(ActionEvent(3))
                return
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun addMigration(migration: SchemaMigration) {
        // Relies on the LinkedHashMap created by the kind-18 constructor. It maps start version to
        // a TreeMap of end version to migration, so end versions stay sorted. Adding 1→2 and then
        // 1→3 gives {1: {2: m12, 3: m13}}.
        val migrations = payload as LinkedHashMap<Any?, Any?>
        val start = migration.startVersion
        var target = migrations[start]
        if (target == null) {
            target = TreeMap<Any?, Any?>()
            migrations[start] = target
        }
        val map = target as TreeMap<Any?, Any?>
        val end = migration.endVersion
        // A second migration with the same start and end replaces the first, after a warning.
        if (map.containsKey(end)) {
            Log.w("ROOM", "Overriding migration " + map[end] + " with " + migration)
        }
        map[end] = migration
    }

    fun toJsonString(obj: Any?): String {
        val sw = StringWriter()
        // An IOException thrown while encoding is caught, and whatever the writer holds at that
        // point is returned, which may be partial or empty.
        try {
            val config = payload as JsonConfig
            val encoder = JsonEncoder(
                sw,
                config.config,
                config.dateFormat,
                config.longSerializationPolicy,
                config.formattingStyle
            )
            encoder.encode(obj)
            encoder.finish()
            encoder.writer.flush()
        } catch (e: IOException) {
        }
        return sw.toString()
    }

    /**
     * Kind 10 expects a ComponentName payload and kind 20 a ContentInfo payload; every other kind
     * uses Object.toString.
     */
    override fun toString(): String = when (kind) {
        10 -> "ProviderMetadata{ componentName=${(payload as ComponentName).flattenToShortString()} }"
        20 -> "ContentInfoCompat{${payload as ContentInfo}}"
        else -> super.toString()
    }

    // Parses the stream by content type or url suffix; when cached, the temp file is renamed afterwards.
    @Throws(IOException::class)
    fun fromInputStream(
        context: Context,
        url: String,
        stream: InputStream,
        contentType: String?,
        cacheKey: String?
    ): CompositionResult {
        // A null content type is treated as JSON. ZIP is chosen by zip content types or a URL path
        // ending in .lottie; GZIP by gzip types or .tgs; JSON otherwise. Because the query is cut
        // off first, "…/a.lottie?v=2" served as application/json is still read as ZIP.
        val type = contentType ?: "application/json"
        val isZip = type.contains("application/zip")
        val cache = payload as NetworkCache
        val extension: FileExtension
        val result: CompositionResult
        if (!isZip && !type.contains("application/x-zip") && !type.contains("application/x-zip-compressed") &&
            !url.split("?")[0].endsWith(".lottie")
        ) {
            if (!type.contains("application/gzip") && !type.contains("application/x-gzip") &&
                !url.split("?")[0].endsWith(".tgs")
            ) {
                Logger.current()
                extension = FileExtension.JSON
                if (cacheKey != null) {
                    // With a cacheKey, the stream is first written to a temp cache file and parsed
                    // from that file with url as the key; without one, the stream is parsed
                    // directly with a null key.
                    val file = cache.writeTempCacheFile(url, stream, extension)
                    result = CompositionFactory.fromJsonStream(FileInputStream(file.absolutePath), url)
                } else {
                    result = CompositionFactory.fromJsonStream(stream, null)
                }
            } else {
                Logger.current()
                extension = FileExtension.GZIP
                if (cacheKey != null) {
                    val file = cache.writeTempCacheFile(url, stream, extension)
                    result = CompositionFactory.fromJsonStream(GZIPInputStream(FileInputStream(file)), url)
                } else {
                    result = CompositionFactory.fromJsonStream(GZIPInputStream(stream), null)
                }
            }
        } else {
            Logger.current()
            extension = FileExtension.ZIP
            if (cacheKey != null) {
                val file = cache.writeTempCacheFile(url, stream, extension)
                result = CompositionFactory.fromZipStream(context, ZipInputStream(FileInputStream(file)), url)
            } else {
                result = CompositionFactory.fromZipStream(context, ZipInputStream(stream), null)
            }
        }
        // The temp file is renamed only when a cacheKey was given and parsing produced a value.
        // Every ".temp" in the absolute path is removed, so …/x.json.temp becomes …/x.json. A
        // failed rename is only logged, and the parse result is still returned.
        if (cacheKey != null && result.value != null) {
            val fileName = NetworkCache.filenameForUrl(url, extension, true)
            val file = File(cache.parentDir(), fileName)
            val renamedPath = file.absolutePath.replace(".temp", "")
            val renamed = File(renamedPath)
            val renameSucceeded = file.renameTo(renamed)
            renamed.toString()
            Logger.current()
            if (!renameSucceeded) {
                Logger.warning("Unable to rename cache file " + file.absolutePath + " to " + renamed.absolutePath + ".")
            }
        }
        return result
    }

    /**
     * Reads the flow's current value without the retry loop; the cast fails unless payload is the
     * kind-28 state flow.
     */
    fun currentState(): CacheState = (payload as MutableState).value as CacheState

    /**
     * General form: the caller picks both the payload and the kind it must match.
     */
    constructor(payload: Any?, kind: Int) {
        this.kind = kind
        this.payload = payload
    }

    constructor(dispatcher: Dispatcher) {
        kind = 9
        payload = dispatcher
    }

    constructor(builder: com.bumptech.glide.f_2) {
        kind = 19
        // Copies the builder's map into a new HashMap behind an unmodifiable view, so later
        // changes to the builder do not show here.
        payload = Collections.unmodifiableMap(HashMap(builder.a))
    }

    constructor(cache: NetworkCache, fetcher: HttpFetcher) {
        // Only the cache is kept; the fetcher argument is not stored.
        kind = 0
        payload = cache
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kind 4 gets a HashMap, kind 18 the LinkedHashMap used by addMigration, and kind 28 a
        // state flow starting at UninitializedState for updateState and currentState. Every other
        // kind gets an async Handler on the main looper.
        when (kind) {
            4 -> payload = HashMap<Any?, Any?>()
            18 -> payload = LinkedHashMap<Any?, Any?>()
            28 -> payload = StateFlows.create(UninitializedState)
            else -> payload = Handlers.createAsync(Looper.getMainLooper())
        }
    }

    constructor(uri: Uri, description: ClipDescription, uri2: Uri) {
        kind = 23
        // On API 25 and later the platform-backed implementation is used; older versions get a
        // SharedHolder with the same three arguments.
        payload = if (Build.VERSION.SDK_INT >= 25) {
            InputContentImpl(uri, description, uri2)
        } else {
            SharedHolder(uri, description, uri2, 7)
        }
    }

    constructor(info: ContentInfo) {
        kind = 20
        payload = info
    }

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun bundleToJson(bundle: Bundle, name: String): String {
            val json = JSONObject()
            val params = JSONObject()
            // Each bundle value goes through JSONObject.put, and a JSONException thrown there
            // propagates to onEvent, which logs it and drops the event.
            for (key in bundle.keySet()) params.put(key, bundle[key])
            json.put("name", name)
            json.put("parameters", params)
            return json.toString()
        }

        @JvmStatic
        fun drawDebugRects(h: MultiTypeHolder, cfg: PixelCopyScreenshotConfig) {
            val rects = ArrayList<RectF>()
            val occluded = ArrayList<Any?>()
            // The OcclusionRegistry singleton is created on first use, here and again before the
            // second access below.
            if (OcclusionRegistry.instance == null) {
                OcclusionRegistry.instance = OcclusionRegistry()
            }
            val registry = OcclusionRegistry.instance!!
            val composables = Collections.unmodifiableList(registry.getState().occludeComposableList)
            for (item in composables) {
                if (item != null) {
                    throw ClassCastException()
                }
                occluded.add(null)
            }
            if (OcclusionRegistry.instance == null) {
                OcclusionRegistry.instance = OcclusionRegistry()
            }
            OcclusionRegistry.instance!!.rectProvider
            val collected = ArrayList<RectF>()
            val iterator = occluded.iterator()
            if (iterator.hasNext()) {
                throw IteratorErrors.unexpected(iterator)
            }
            rects.addAll(collected)

            val canvas = cfg.canvas
            // Nothing is drawn when no rectangles were collected. Otherwise each one is filled in
            // opaque red on the config's canvas, and the holder is then passed to
            // ErrorReporter.report.
            if (rects.isEmpty()) return

            val paint = Paint().apply { color = 0xFFFF0000.toInt(); strokeWidth = 3f; style = Paint.Style.FILL }
            rects.forEach { canvas.drawRect(it, paint) }
            ErrorReporter.report(h)
            rects.toString()
        }

        @JvmStatic
        fun obtainCollectionInfo(rowCount: Int, columnCount: Int, selectionMode: Int): MultiTypeHolder {
            // Wraps a non-hierarchical platform CollectionInfo in a kind-22 holder.
            val info = AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, selectionMode)

            return MultiTypeHolder(info, 22)
        }

        // Each entry is the previous value plus a signed delta read from the source, modulo 256;
        // once the computed value is zero, no further deltas are read and the last value repeats.
        @JvmStatic
        fun createRandomTable(d0: BillingResultBuilder, tableSize: Int): MultiTypeHolder {
            val holder = MultiTypeHolder(15, false)
            holder.payload = IntArray(tableSize)
            // Trace: deltas +2 and then -10 give 10, then 0. The table becomes 10, 10, 10, … and
            // no further deltas are read. The +256 keeps small negative sums non-negative: a delta
            // of -9 from 8 gives (−9+8+256)%256 = 255. A tableSize of 0 reads nothing and yields
            // an empty array.
            var index = 8
            var reference = 8
            for (i in 0 until tableSize) {
                if (index != 0) {
                    index = (ExpGolomb.readSigned(d0) + reference + 256) % 256
                }
                val table = holder.payload as IntArray
                if (index != 0) {
                    reference = index
                }
                table[i] = reference
            }

            return holder
        }
    }
}
