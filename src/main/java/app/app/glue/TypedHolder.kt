/*
 * Holds two untyped slots, `first` and `second`, whose meaning is fixed by the integer `kind`
 * passed at construction, so one class serves many unrelated roles. Each method casts the slots to
 * the types it expects, so a method may only be called on a holder whose kind stored matching
 * objects. The roles include a file lock, a request-manager cache, a service-name registry, a
 * pager adapter for ViewPager and ViewPager2, an action-mode wrapper, a crash-report continuation,
 * an expandable-list position mapper and paired depth-sorted node sets. Several constructors fill
 * the slots with fresh containers that later calls mutate in place.
 */
package app.glue

import actions.ActionModeHandle
import actions.ModeCallback
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.ViewGroup
import android.view.WindowInsetsAnimation
import androidx.fragment.app.c0_2
import androidx.lifecycle.o0_2
import androidx.lifecycle.r_2
import androidx.preference.d_2
import androidx.preference.g_2
import androidx.recyclerview.widget.F_2
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import androidx.viewpager.widget.ViewPager.OnPageChangeListener
import androidx.viewpager2.widget.ViewPager2
import bounds.EdgeInsets
import breadcrumbs.BreadcrumbRecorder
import buffers.IndexedBuffer
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import compat.FadeEndListener
import compat.ModeHost
import compat.ServiceFieldDescs
import consent.CollectionGate
import core.KeyValue
import core.SafetyMode
import crash.CrashController
import crash.ReportFileFilter
import decoding.HeaderSizeListener
import events.EventReceiver
import expand.ExpandableGroup
import expand.FlatPosition
import expandlist.GroupedAdapter
import indicator.PagerSource
import inject.InstanceProvider
import input.PointerChange
import input.PointerIds
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.Reference
import java.lang.ref.ReferenceQueue
import java.nio.channels.FileChannel
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import jobs.JobDefaults
import jobs.JobStore
import jobs.TaskQueue
import layout.LayoutElement
import layout.MapInitializer
import layout.NodeComparator
import layout.NodeGroup
import layout.NodeKinds
import layout.NodeSet
import layout.ServiceDescriptor
import app.parcel.LazyFactory
import lifecycles.LifecycleBridge
import lifecycles.ManagerCleanupListener
import links.ViewLocation
import app.dispatch.BillingResultBuilder
import maps.MapBuilder
import menus.ModeMenu
import modifier.ModifierNode
import options.DecodeOptions
import org.apache.thrift.TException
import org.json.JSONObject
import pagecallbacks.PageCallbackBridge
import providers.LazyProvider
import recording.AppKeyFileFilter
import recording.EventReporter
import recording.RecordingFlags
import recording.TagLogger
import registrar.RegistrarCallback
import registrar.RegistrarLog
import registry.ServiceLoaderInstance
import remote.RemoteDescription
import remote.RemoteService
import app.slideshow.OnSliderPageChangeListener
import steps.ContinuationStep
import storage.FileStore
import storage.ReportStore
import support.AnimatedDrawableResource
import support.BlockingEventReceiver
import threads.ThreadChecks
import timing.TimeSource
import util.Failures
import util.StoragePaths
import vectors.ObjectVector
import verify.SettingsHandler
import views.InsetsRequester
import views.ViewStateCache

/**
 * `kind` never changes after construction, while `first` and `second` are reassigned by methods
 * such as `attach` and `lockFile`. A cast on a slot holding the wrong type throws
 * ClassCastException at the call site.
 */
class TypedHolder(
    @JvmField val kind: Int,
    @JvmField var first: Any?,
    @JvmField var second: Any?,
) : InstanceProvider, PagerSource, RegistrarCallback, ModeCallback, SuccessContinuation<Any?, Any?> {

    /**
     * The Boolean is ignored; both slots start null.
     */
    constructor(kind: Int, unused: Boolean) : this(kind, null, null)

    /**
     * The group goes into `second` and `first` stays null.
     */
    constructor(group: ViewGroup, kind: Int) : this(kind, null, group)

    // Note the order: the first argument ends up in `second`, the second one in `first`.
    constructor(second: Any?, first: Any?, unused: Boolean, kind: Int) : this(kind, first, second)

    /**
     * Kind 29 pairs the application context with the settings handler; `autoVerify2` reads both.
     */
    constructor(context: Application, handler: SettingsHandler) : this(29, context, handler)

    /**
     * Each kind gets its own pair of empty containers. Kind 21 builds two nested kind-20 holders,
     * and `insertNode` and `hasItems` reach the node sets inside them.
     */
    constructor(kind: Int) : this(kind, null, null) {
        when (kind) {
            15 -> {
                first = AtomicReference<Any>()
                second = IndexedBuffer(0)
            }
            16 -> {
                first = ArrayList<Any>()
                second = HashMap<Any, Any>()
            }
            20 -> {
                // Kind 20 keeps a lazily created map in `first` and a NodeSet ordered by
                // `NodeComparator(1)` in `second`; `addNode` and `removeNode` work on that set.
                first = LazyFactory.create(SafetyMode.NONE, MapInitializer.INSTANCE)
                val comparator = NodeComparator(1)
                second = NodeSet(comparator)
            }
            21 -> {
                first = TypedHolder(20)
                second = TypedHolder(20)
            }
            23 -> first = ObjectVector(arrayOfNulls<LayoutElement>(16))
            25 -> {
                first = ObjectVector(arrayOfNulls<Reference<*>>(16))
                second = ReferenceQueue<Any>()
            }
            28 -> {
                first = AtomicInteger()
                second = AtomicInteger()
            }
            else -> {
                // Every kind not listed above, kind 12 included, gets two HashSets, which
                // `toString` prints for kind 12.
                first = HashSet<Any>()
                second = HashSet<Any>()
            }
        }
    }

    /**
     * Kind 7 pairs an empty map in `first` with the given preferences object in `second`.
     */
    constructor(preferences: d_2) : this(7, HashMap<Any, Any>(), preferences)

    /**
     * Kind 0 stores the lock-file path, the name plus ".lck", which `lockFile` opens later.
     */
    constructor(name: String) : this(0, name + ".lck", null)

    constructor(context: Context) : this(24, context, null)

    /**
     * Kind 1 stores the lower bound in `first` and the upper bound in `second`, both converted to
     * EdgeInsets.
     */
    constructor(bounds: WindowInsetsAnimation.Bounds) : this(
        1,
        EdgeInsets.from(bounds.lowerBound),
        EdgeInsets.from(bounds.upperBound)
    )

    /**
     * The shared kind-11 holder lives here together with static helpers that do not read any
     * instance slots.
     */
    companion object {
        @JvmField
        var instance: TypedHolder? = null

        @JvmStatic
        fun getInstance(): TypedHolder {
            // The kind-11 holder with two empty maps is created on the first call and returned
            // unchanged by every later call.
            if (instance == null) {
                instance = TypedHolder(11, HashMap<Any, Any>(), HashMap<Any, Any>())
            }
            return instance!!
        }

        @JvmStatic
        @Throws(IOException::class)
        fun decodeAnimated(
            source: ImageDecoder.Source,
            width: Int,
            height: Int,
            options: DecodeOptions
        ): AnimatedDrawableResource {
            // The header listener receives the target width, height and options before the image
            // is decoded.
            val drawable: Drawable = ImageDecoder.decodeDrawable(source, HeaderSizeListener(width, height, options))
            // Only an animated result is accepted; a still drawable is reported as an IOException,
            // and its own description goes into the message.
            if (drawable !is AnimatedImageDrawable) {
                throw IOException("Received unexpected drawable type for animated image, failing: $drawable")
            }
            return AnimatedDrawableResource(drawable, 2)
        }

        // Walks the node and its children, clearing their pending position dispatch flag.
        @JvmStatic
        fun dispatchOnPositioned(node: LayoutElement) {
            val status = node.status

            // The chain is scanned only when the status state equals 5, no measure or layout is
            // pending, and the node is active and placed. Otherwise only the flag reset and the
            // recursion below run.
            if (status.state == 5 && !status.measurePending && !status.layoutPending && !node.deactivated && node.isPlaced()) {
                val head = node.chain.head as ModifierNode
                // `childKindSet` on the head says whether any node further down the chain carries
                // bit 0x100, so a chain without that bit is skipped without walking it.
                if ((head.childKindSet and 0x100) != 0) {
                    var current: ModifierNode? = head
                    while (current != null) {
                        if ((current.kindSet and 0x100) != 0) {
                            var pending: ModifierNode? = current
                            var stack: ObjectVector? = null
                            // This is an iterative depth-first walk: `pending` is the node in hand
                            // and `stack` holds the rest, created only once a second matching
                            // delegate appears.
                            while (pending != null) {
                                // A ServiceDescriptor node is checked against kind 256, the same
                                // value as mask 0x100, before the casts below.
                                if (pending is ServiceDescriptor) {
                                    NodeKinds.requireKind(pending, 256)
                                    if (pending.element == null) {
                                        throw NullPointerException(
                                            "null cannot be cast to non-null type androidx.compose.ui.layout.OnGloballyPositionedModifier"
                                        )
                                    }
                                    throw ClassCastException()
                                }
                                // A NodeGroup is not handled itself; its delegates that carry the
                                // bit are visited instead.
                                if ((pending.kindSet and 0x100) != 0 && pending is NodeGroup) {
                                    var i = 0
                                    var delegate: ModifierNode? = pending.delegate
                                    while (delegate != null) {
                                        if ((delegate.kindSet and 0x100) != 0) {
                                            // The first matching delegate becomes `pending`
                                            // directly. Each further match moves `pending` and the
                                            // new delegate onto the stack, so two matches leave
                                            // two stack entries and `pending` null.
                                            i++
                                            if (i == 1) {
                                                pending = delegate
                                            } else {
                                                if (stack == null) {
                                                    stack = ObjectVector(arrayOfNulls<ModifierNode>(16))
                                                }
                                                if (pending != null) {
                                                    stack.add(pending)
                                                    pending = null
                                                }
                                                stack.add(delegate)
                                            }
                                        }
                                        delegate = delegate.child
                                    }
                                    // With exactly one match the loop continues with that delegate
                                    // and the stack stays untouched.
                                    if (i == 1) {
                                        continue
                                    }
                                }
                                // With zero or several matches the next node comes off the stack,
                                // and a null result ends the walk.
                                pending = NodeKinds.popOrNull(stack)
                            }
                        }
                        // Moving along the chain stops as soon as no node after `current` carries
                        // the bit.
                        if ((current.childKindSet and 0x100) == 0) {
                            break
                        }
                        current = current.child
                    }
                }
            }

            // The flag is cleared and the children are visited whether or not the chain above was
            // scanned, so the whole subtree is reset.
            node.needsPositionDispatch = false
            val forEach: ObjectVector = node.children()
            val forEachSize = forEach.size
            if (forEachSize > 0) {
                val elementData = forEach.items
                for (i in 0 until forEachSize) {
                    dispatchOnPositioned(elementData[i] as LayoutElement)
                }
            }
        }
    }

    /**
     * Only kinds 1, 12 and 20 get a custom text; every other kind falls back to the default object
     * text.
     */
    override fun toString(): String = when (kind) {
        1 -> "Bounds{lower=" + (first as EdgeInsets?) + " upper=" + (second as EdgeInsets?) + "}"
        12 -> "added=" + (first as HashSet<*>?) + ", removed sid(s)=" + (second as HashSet<*>?)
        20 -> (second as NodeSet).toString()
        else -> super.toString()
    }

    /**
     * Needs a kind-29 holder. It reads the cached settings response for the project key, turns
     * video recording off once the offline file limit is reached, and passes the result to the
     * settings handler. Failures are reported as events instead of being thrown.
     */
    fun autoVerify2(projectKey: String) {
        TagLogger.forTag("AutoVerification")
        val context: Context? = first as Application?
        val sharedPreferences: SharedPreferences? =
            context?.getSharedPreferences("UXCamPreferences", Context.MODE_PRIVATE)

        // The cache key embeds the key's hash code, so the same project key always maps to the
        // same stored entry.
        val cacheKey = "settings_" + projectKey.hashCode()
        val recordingSettingsResponse: String? =
            if (sharedPreferences == null) "" else sharedPreferences.getString(
                cacheKey,
                null
            )
        // A missing cached response is reported with the method as the error site, and nothing is
        // applied.
        if (recordingSettingsResponse == null) {
            EventReporter.report(
                "[FAIL] Auto Verify",
                MapBuilder.of(
                    KeyValue("reason", "cacheResponse is null."),
                    KeyValue("site_of_error", "autoVerify()")
                )
            )
            return
        }
        try {
            val jsonResponse = JSONObject(recordingSettingsResponse)

            val filesDirname = RecordingFlags.baseDirName
            val filesDir = File(StoragePaths.rootPath(true))
            // Files under the root storage path are counted through the filter built from this
            // holder and the project key; a null listing counts as zero.
            val videos = filesDir.listFiles(AppKeyFileFilter(this, projectKey))
            val videosCount = videos?.size ?: 0

            TagLogger.forTag("AutoVerification")

            // When the settings omit `maxOfflineVideos` the limit is 0, so any file count, even 0,
            // reaches it.
            val maxOfflineVideos = jsonResponse.getJSONObject("data")
                .getJSONObject("settings")
                .optInt("maxOfflineVideos", 0)

            // For example, with a limit of 3 and 3 matching files, the global flag is set and
            // `videoRecording` is forced to false before the handler applies the settings.
            if (videosCount >= maxOfflineVideos) {
                RecordingFlags.offlineLimitReached = true
                jsonResponse.getJSONObject("data").put("videoRecording", false)
            }

            (second as SettingsHandler).applySettings(jsonResponse, projectKey, true)
        } catch (ex: Exception) {
            TagLogger.forTag("AutoVerification")
            // Any exception, JSON parse errors included, is reported with its message, so the
            // handler is never called with partial settings.
            EventReporter.report(
                "[FAIL] Auto Verify",
                MapBuilder.of(
                    KeyValue("reason", "exception was thrown : " + ex.message),
                    KeyValue("at", "autoVerify()")
                )
            )
        }
    }

    /**
     * The action-mode callbacks are forwarded to the wrapped callback in `first`; `second` is the
     * delegate whose views and state the create and destroy paths update.
     */
    override fun onPrepareMode(mode: ActionModeHandle, menu: ModeMenu): Boolean =
        (first as ModeCallback).onPrepareMode(mode, menu)

    override fun onModeItemClicked(mode: ActionModeHandle, item: MenuItem): Boolean =
        (first as ModeCallback).onModeItemClicked(mode, item)

    /**
     * Runs as a success continuation whose result says whether cached crash reports should be
     * sent. `second` must hold the controller, and `first` the task that the send path chains
     * onto.
     */
    override fun then(result: Any?): Task<Any?> {
        val needsToSendReports = result as Boolean
        val controller = second as CrashController

        // On false, cached report files are deleted and the task returned is already completed.
        if (!needsToSendReports) {
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null)
            }
            val filter: ReportFileFilter = CrashController.reportFileFilter
            // Files in the controller's files directory are deleted only when they pass the report
            // file filter.
            val listFiles = FileStore.safeList((controller.fileStore.filesDir as File).listFiles(filter)) as List<File>
            for (reportFile in listFiles) {
                reportFile.delete()
            }
            // The regular, priority and native report directories are emptied completely.
            val store = (controller.reportManager.store as ReportStore).fileStore
            ReportStore.deleteAll(FileStore.safeList((store.reportsDir as File).listFiles()))
            ReportStore.deleteAll(FileStore.safeList((store.priorityReportsDir as File).listFiles()))
            ReportStore.deleteAll(FileStore.safeList((store.nativeReportsDir as File).listFiles()))
            // Completing the unsent-reports action lets anything waiting on the delete choice
            // continue.
            controller.unsentReportsAction.trySetResult(null)
            return Tasks.forResult(null)
        }

        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null)
        }

        val dataCollectionArbiter: CollectionGate = controller.collectionGate
        if (!needsToSendReports) {
            throw IllegalStateException("An invalid data collection token was used.")
        }
        (dataCollectionArbiter.grantedTask as TaskCompletionSource<Any?>).trySetResult(null)
        val executor = controller.worker.executor
        val step = ContinuationStep(this, 29)
        // Sending continues on the controller's worker executor once the task in `first` succeeds,
        // with a continuation step bound to this holder.
        return (first as Task<Any?>).onSuccessTask(executor, step)
    }

    @Throws(TException::class)
    override fun onResult(result: Any?) {
        // `first` is the description to register and `second` the location whose callback receives
        // the results; a TException from the service propagates.
        val service = result as RemoteService
        val callback = (second as ViewLocation).callback
        service.register(first as RemoteDescription, callback, null)
    }

    /**
     * Answers true only when a pager and its adapter both exist and the adapter has zero items. A
     * missing pager or adapter gives false, the same answer `hasItems` gives for a missing
     * adapter.
     */
    override fun isEmpty(): Boolean {
        when (kind) {
            // Kind 8 wraps a ViewPager2, and every other kind is treated as a classic ViewPager.
            8 -> {
                val pager = second as ViewPager2?
                if (pager != null) {
                    val adapter: F_2? = pager.adapter
                    if (adapter != null && adapter.itemCount == 0) {
                        return true
                    }
                }
                return false
            }
            else -> {
                val pager = second as ViewPager?
                if (pager != null) {
                    val adapter: PagerAdapter? = pager.adapter
                    if (adapter != null && adapter.count == 0) {
                        return true
                    }
                }
                return false
            }
        }
    }

    /**
     * A failed connection is logged with its error code and nothing else happens.
     */
    override fun onConnectFailed(code: Int) {
        RegistrarLog.log("RegistrarService", "Failed to connect to callback: $code", null)
    }

    override fun onCreateMode(mode: ActionModeHandle, menu: ModeMenu): Boolean {
        val group = (second as ServiceFieldDescs).subDecor
        val states = ViewStateCache.states
        // Insets are requested again on the sub-decor before the wrapped callback builds the mode.
        InsetsRequester.requestApply(group)
        return (first as ModeCallback).onCreateMode(mode, menu)
    }

    /**
     * The wrapped callback is told first, and then the delegate's mode state is torn down in
     * order.
     */
    override fun onDestroyMode(mode: ActionModeHandle) {
        (first as ModeCallback).onDestroyMode(mode)
        val delegate = second as ServiceFieldDescs
        // A popup that is still waiting to show is cancelled so it cannot appear after the mode
        // ends.
        if (delegate.modePopup != null) {
            delegate.hostWindow.decorView.removeCallbacks(delegate.showPopup)
        }
        // Any running fade is cancelled before a new fade to alpha 0 starts; the new animator is
        // stored so a later call can cancel it, and the listener runs when it ends.
        if (delegate.modeView != null) {
            val previous = delegate.fadeAnim
            previous?.cancel()
            val animator = ViewStateCache.animate(delegate.modeView)
            animator.alpha(0.0f)
            delegate.fadeAnim = animator
            animator.setListener(FadeEndListener(this, 2))
        }
        (delegate.host as ModeHost).onSupportActionModeFinished(delegate.activeMode)
        // The host is notified with the mode before the reference is cleared, so it receives the
        // finished mode and not null.
        delegate.activeMode = null
        val group = delegate.subDecor
        val states = ViewStateCache.states
        InsetsRequester.requestApply(group)
        delegate.refreshBackHandling()
    }

    /**
     * Removes the listener that `attach` stored in `first`, so it must be the same instance that
     * was added; with nothing attached this does nothing.
     */
    override fun detach() {
        if (kind != 8) {
            first?.let { (second as ViewPager)!!.removeOnPageChangeListener(it as OnSliderPageChangeListener) }
            return
        }
        (first as PageCallbackBridge?)?.let { ((second as ViewPager2).c.b as ArrayList<Any>).remove(it) }
    }

    /**
     * For kinds 8 and 9 a missing adapter counts as zero items. Any other kind must be kind 21,
     * where the answer is true when either nested node set is non-empty.
     */
    override fun hasItems(): Boolean {
        when (kind) {
            8 -> (second as ViewPager2).let { return (it.adapter?.itemCount ?: 0) > 0 }
            9 -> (second as ViewPager).let { return (it.adapter?.count ?: 0) > 0 }
            else -> return !(((second as TypedHolder).second as NodeSet).isEmpty() &&
                ((first as TypedHolder).second as NodeSet).isEmpty())
        }
    }

    override fun currentIndex(): Int {
        // Every kind except 8 reads the classic ViewPager.
        return if (kind != 8) (second as ViewPager)!!.currentItem
        else (second as ViewPager2).currentItem
    }

    override fun getCount(): Int {
        return if (kind != 8) (second as ViewPager)!!.adapter?.count ?: 0
        else (second as ViewPager2).adapter?.itemCount ?: 0
    }

    override fun selectItem(index: Int) {
        // On a classic ViewPager the page change is animated.
        if (kind != 8) (second as ViewPager).setCurrentItem(index, true)
        else (second as ViewPager2).b(index)
    }

    /**
     * The new listener wrapper is kept in `first` so `detach` can later remove the same object. It
     * replaces any wrapper stored earlier without removing it from the pager.
     */
    override fun attach(onPageChangeListener: BillingResultBuilder) {
        if (kind != 8) {
            first = OnSliderPageChangeListener(onPageChangeListener, 1)
            (second as ViewPager)!!.addOnPageChangeListener(first as OnPageChangeListener)
            return
        }
        val callback = PageCallbackBridge(onPageChangeListener, 2).also { first = it }
        ((second as ViewPager2).c.b as ArrayList<Any>).add(callback)
    }

    // Creates the parent directory if needed, then opens and locks the file.
    @Throws(IOException::class)
    fun lockFile() {
        // Needs a kind-0 holder whose `first` is the lock path. Once a channel is stored in
        // `second`, later calls do nothing.
        val fileName = first as String
        if (second as? FileChannel? == null) {

            try {
                val file = File(fileName)
                val parent = file.parentFile
                // A path with no parent directory is opened as it is.
                if (parent != null) {
                    parent.mkdirs()
                }
                // The channel is stored before locking so the failure path can close it.
                second = FileOutputStream(file).getChannel()

                (second as? FileChannel)?.lock()
            } catch (th: Throwable) {
                (second as? FileChannel)?.close()
                // On any failure the channel is closed and cleared, so a later call can try again
                // from scratch, and the cause is wrapped in an IllegalStateException naming the
                // file.
                second = null
                throw IllegalStateException("Unable to lock file: '$fileName'.", th)
            }
        }
    }

    /**
     * Only attached nodes may enter the depth-sorted set; an unattached node is rejected before
     * the set is touched.
     */
    fun addNode(node: LayoutElement) {
        if (!node.isAttached()) {
            Failures.illegalState("DepthSortedSet.add called on an unattached node")
            throw NullPointerException()
        }
        (second as NodeSet).add(node)
    }

    /**
     * Returns what the set reports for the removal; an unattached node is rejected before the set
     * is touched.
     */
    fun removeNode(node: LayoutElement): Boolean {
        if (!node.isAttached()) {
            Failures.illegalState("DepthSortedSet.remove called on an unattached node")
            throw NullPointerException()
        }
        return (second as NodeSet).remove(node)
    }

    /**
     * Returns one request manager per lifecycle key, creating and caching it on first use. `first`
     * must be the cache map.
     */
    fun getRequestManager(
        context: Context,
        glide: Glide,
        serviceRegistry: r_2,
        fragmentManager: c0_2,
        lifecycle: Boolean
    ): RequestManager {
        ThreadChecks.assertMainThread()
        ThreadChecks.assertMainThread()

        // The cache is keyed by the registry object itself, so each distinct lifecycle owner gets
        // its own manager.
        val component = (first as HashMap<Any, Any>)[serviceRegistry] as RequestManager?

        if (component == null) {

            val lifecycleBridge = LifecycleBridge(serviceRegistry)
            val connectivityAndLifecycleComponent = o0_2(this, fragmentManager)

            val requestManagerComponent = RequestManager(
                glide,
                lifecycleBridge,
                connectivityAndLifecycleComponent,
                context
            )

            (first as HashMap<Any, Any>)[serviceRegistry] = requestManagerComponent

            // The cleanup listener is tied to this holder and key, so the cached entry can be
            // dropped when that lifecycle ends.
            lifecycleBridge.addListener(ManagerCleanupListener(this, serviceRegistry))

            // Start the new manager right away when asked to.
            if (lifecycle) {
                requestManagerComponent.onStart()
            }

            return requestManagerComponent
        }

        return component
    }

    /**
     * Each call builds a new queue, taking the job store from the lazy provider in `first` and the
     * time source from `second`.
     */
    override fun get(): Any =
        TaskQueue(
            o0_2(13),
            g_2(12),
            JobDefaults.DEFAULT,
            (first as LazyProvider).get() as JobStore,
            second as TimeSource
        )

    /**
     * Needs a kind-16 holder. `first` keeps each service name once, in first-registration order,
     * and `second` maps each name to its mutable list, which is created empty when missing and
     * returned live.
     */
    @Synchronized
    fun getOrCreateList(serviceName: String): MutableList<ServiceLoaderInstance<*>> {
        if (!(first as ArrayList<*>).contains(serviceName)) {
            (first as ArrayList<Any>).add(serviceName)
        }

        var list = (second as HashMap<Any, Any>)[serviceName] as MutableList<ServiceLoaderInstance<*>>?

        if (list == null) {
            list = ArrayList()
            (second as HashMap<Any, Any>)[serviceName] = list
        }

        return list
    }

    /**
     * Walks the names in registration order and collects target classes whose source accepts the
     * requested interface and which themselves satisfy the implementation type. Each class appears
     * once; names without a list are skipped.
     */
    @Synchronized
    fun findRegisteredComponents(requestInterface: Class<*>, implementation: Class<*>
    ): ArrayList<Any> {

        val components: ArrayList<Any> = ArrayList<Any>()

        for (registeredName: String in (first as ArrayList<*>) as ArrayList<String>) {
            val serviceLoaderInstances = (second as HashMap<*, *>)[registeredName] as List<ServiceLoaderInstance<*>>?

            if (serviceLoaderInstances == null) {
                continue
            }

            for (sli: ServiceLoaderInstance<*> in serviceLoaderInstances) {
                // For example, an entry mapping Base to Impl matches a request for Sub only when
                // Sub is assignable to Base and Impl to the requested implementation.
                if (
                    !sli.sourceClass.isAssignableFrom(requestInterface) ||
                    !implementation.isAssignableFrom(sli.targetClass) ||
                    components.contains(sli.targetClass)
                ) {
                    continue
                }

                components.add(sli.targetClass)
            }
        }

        return components
    }

    /**
     * Returns the pressed state of the first change whose id matches the given id, and false when
     * none matches.
     */
    fun isFlagSetFor(flag: Long): Boolean {
        for (mFlagEntry in ((second as TypedHolder).first as ArrayList<*>) as ArrayList<PointerChange>) {
            if (PointerIds.same(mFlagEntry.id, flag)) return mFlagEntry.pressed
        }
        return false
    }

    /**
     * Turns a flat list position into a group index plus child offset by subtracting each group's
     * row count, header included, until the position falls inside a group.
     */
    fun resolvePosition(flatPosition: Int): FlatPosition {
        var offset = flatPosition
        for (i1 in 0 until (first as ArrayList<*>).size) {
            val groupCount = getGroupItemCount(i1)
            // For example, with group sizes 3 and 1, position 3 becomes 0 at the second group, so
            // it is that group's header, reported as type 2 with child index -1.
            if (offset == 0) {
                return FlatPosition.obtain(2, i1, -1, flatPosition)
            }
            // Position 2 falls inside the first group of size 3, which gives child index 1 after
            // the header row is skipped; a position past every group throws.
            if (offset < groupCount) {
                return FlatPosition.obtain(1, i1, offset - 1, flatPosition)
            }
            offset -= groupCount
        }
        throw RuntimeException("Unknown state")
    }

    /**
     * A group counts as one header row plus its items only while its flag in `second` is set; a
     * null item list adds nothing.
     */
    fun getGroupItemCount(groupIndex: Int): Int {
        val hasAnyChild = (second as BooleanArray)[groupIndex]
        if (hasAnyChild) {
            val expandableItems = ((first as ArrayList<*>)[groupIndex] as ExpandableGroup).items
            return 1 + (expandableItems?.size ?: 0)
        } else {
            return 1
        }
    }

    /**
     * Marks the group expanded, then tells the adapter to refresh the header row and insert the
     * child rows just below it.
     */
    fun notifyGroupInserted(flatGroupPosition: FlatPosition) {
        val positions: BooleanArray = (second as TypedHolder).second as BooleanArray
        val groupIndex = flatGroupPosition.groupIndex

        // The flag is set first, but the loop below counts only earlier groups, so the new state
        // does not shift the offset.
        positions[groupIndex] = true

        val adapter: F_2 = first as GroupedAdapter

        var offset = 0

        // The header's flat position is the sum of the row counts of all earlier groups; for
        // example, earlier counts of 1 and 3 put the header at 4.
        for (i1 in 0 until groupIndex) {
            offset += (second as TypedHolder).getGroupItemCount(i1)
        }

        // Children start right after the header row, at position 5 in that example.
        val groupStart = offset + 1

        var groupItemCount = 0

        val expandableItems =
            (((second as TypedHolder).first as ArrayList<*>)[flatGroupPosition.groupIndex] as ExpandableGroup).items

        if (expandableItems != null) {
            groupItemCount = expandableItems.size
        }

        // The header row is refreshed even when the group has no items, and then no insert is
        // sent.
        adapter.notifyItemChanged(offset)

        if (groupItemCount > 0) {
            adapter.notifyItemRangeInserted(groupStart, groupItemCount)
        }
    }

    /**
     * Mirrors `notifyGroupInserted`. The flag is cleared first, and earlier groups still give the
     * header offset, so the removed range starts just below the header.
     */
    fun notifyGroupRemoved(flatGroupPosition: FlatPosition) {
        val positions: BooleanArray = (second as TypedHolder).second as BooleanArray
        val groupIndex = flatGroupPosition.groupIndex

        positions[groupIndex] = false

        val adapter: F_2 = first as GroupedAdapter

        var offset = 0

        for (i1 in 0 until groupIndex) {
            offset += (second as TypedHolder).getGroupItemCount(i1)
        }

        val groupStart = offset + 1

        var groupItemCount = 0

        val expandableItems =
            (((second as TypedHolder).first as ArrayList<*>)[flatGroupPosition.groupIndex] as ExpandableGroup).items

        if (expandableItems != null) {
            groupItemCount = expandableItems.size
        }

        adapter.notifyItemChanged(offset)

        if (groupItemCount > 0) {
            adapter.notifyItemRangeRemoved(groupStart, groupItemCount)
        }
    }

    /**
     * Needs a kind-21 holder with two node sets. When asked to, the node goes into both sets;
     * otherwise it goes into the second set only if the first does not already contain it.
     */
    fun insertNode(node: LayoutElement, shouldClearDescendants: Boolean) {
        if (shouldClearDescendants) {
            (first as TypedHolder).addNode(node)
            (second as TypedHolder).addNode(node)
        } else {
            val isContained = ((first as TypedHolder).second as NodeSet).contains(node)
            if (!isContained) {
                (second as TypedHolder).addNode(node)
            }
        }
    }

    /**
     * Creates an empty marker file named by `first` inside the store's files directory. An
     * existing file is left as it is, and an I/O failure is only logged.
     */
    fun createMarkerFile() {
        val markerName = first as String
        try {
            val c = second as FileStore
            File(c.filesDir as File, markerName).createNewFile()
        } catch (e: IOException) {
            Log.e(
                "FirebaseCrashlytics",
                "Error creating marker: $markerName",
                e
            )
        }
    }

    /**
     * Logs the raw message when verbose logging is on, then forwards named events, with their
     * params bundle, to one of two receivers.
     */
    fun onAnalyticsMessage(messageId: Int, bundle: Bundle) {

        String.format(
            Locale.US,
            "Analytics listener received message. ID: %d, Extras: %s",
            Integer.valueOf(messageId),
            bundle
        ).let {
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v(
                    "FirebaseCrashlytics",
                    it, null
                )
            }
        }

        // A message without a name is ignored; missing params become an empty bundle.
        bundle.getString("name")?.let { name ->
            val bundle2: Bundle = bundle.getBundle("params") ?: Bundle()

            // The origin value in the params picks the receiver: a match with the literal here
            // goes to the blocking receiver in `first`, and anything else to the breadcrumb
            // recorder in `second`. A null receiver drops the event.
            val logger: EventReceiver? =
                if ("clx" == bundle2.getString("_o")) {
                    first as BlockingEventReceiver?
                } else {
                    second as BreadcrumbRecorder?
                }

            logger?.onEvent(name, bundle2)
        }

    }

}
