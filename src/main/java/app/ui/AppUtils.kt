/*
 * Gathers helpers for several unrelated interfaces behind one class whose variant number, set by
 * the constructor, picks which branch construct, create, execute and toString take. The
 * companion's static helpers sort Android views into numeric type codes on ViewInfo. They also
 * keep a timeout queue, shared through static fields on WatchdogTimeout by enqueue and await. The
 * rest build a ViewModelProvider, open a GET connection and format log lines. Instance methods
 * send Thrift play and getPosition calls over an RpcCall's protocols, route log messages to
 * java.util.logging through formatLogMessage, and paint dim, capture and region layers onto an
 * overlay canvas.
 */
package app.ui

import A3.ServiceDiscoveryClient
import B3.RpcCall
import G8.SensitiveViewFinder
import H1.AdEventListener
import H1.CreationExtras
import H1.EmptyCreationExtras
import H3.Transformer
import J3.TagLogger
import L2.DispatchHolder
import L8.DrawContext
import L8.OverlayCaptureTask
import L8.OverlayDrawTask
import L8.OverlayFallbackTask
import L9.CollectionConstructor
import N3.ErrorReporter
import P.ThriftProtocol
import Q5.TransportAdapter
import Ra.PriorityThread
import Ra.WatchdogTimeout
import Ua.DiscoveryCallback
import Ua.ProtocolAdapterFactory
import V3.PooledItem
import Va.FieldHeader
import Va.MessageHeader
import Va.ProtocolUtil
import W4.DialogShowListener
import X3.DigestHolder
import Xa.ThriftTransport
import Y2.HttpResponse
import Z3.DelegatingReporter
import Z3.ReportRequest
import Z3.ReportSource
import Z3.Reporter
import Z3.ReporterFactory
import a7.Supplier
import android.app.Activity
import android.graphics.Rect
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.CompoundButton
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.TimePicker
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.amazon.whisperlink.service.fling.media.SimplePlayerException
import com.google.android.gms.internal.play_billing.zzji
import com.google.android.material.floatingactionbutton.FloatingActionButton
import numeric.StringSearch
import ha.CoroutineLauncher
import java.io.IOException
import java.io.InputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentSkipListMap
import java.util.concurrent.TimeUnit
import java.util.logging.Logger
import l0.DeviceInfoProvider
import org.apache.thrift.TApplicationException
import ads.collapsible.CallExecutor
import v8.ViewInfo
import y8.AppContextHolder
import y8.ViewReflection

/**
 * One class implements all these interfaces; only construct, create, execute and toString read
 * variant, and every other override behaves the same for any variant.
 */
class AppUtils :
    ProtocolAdapterFactory,
    Transformer,
    TagLogger,
    CallExecutor,
    DialogShowListener,
    CollectionConstructor,
    InstanceFactory,
    ReporterFactory,
    Supplier,
    AdEventListener {

    /** Selects which of the implemented behaviours this instance provides. */
    @JvmField
    val variant: Int

    /**
     * Static helpers with no state of their own; enterTimeout and awaitTimeout change the static
     * queue fields held on WatchdogTimeout.
     */
    companion object {
        /**
         * Shared instance built through the single-Int constructor.
         */
        @JvmField
        val DEFAULT: AppUtils = AppUtils(255)

        /**
         * Writes a numeric type code to viewInfo.type and, for views that carry text, a name to
         * viewInfo.viewName. The checks run in a fixed order and the first match wins. For
         * example, a CheckBox is a Button, but the button branch skips it because it is a
         * CompoundButton, so it ends with type 3.
         */
        @JvmStatic
        fun fillViewInfo(view: View, viewInfo: ViewInfo) {
            // The FloatingActionButton test is reached only when isClassAvailable reports that
            // class present; a match gives type 1 and stops.
            if (AppContextHolder.isClassAvailable("com.google.android.material.floatingactionbutton.FloatingActionButton")) {
                if (view is FloatingActionButton) {
                    viewInfo.type = 1
                    return
                }
            }
            AppContextHolder.isClassAvailable("com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton")
            // Buttons, image buttons and any view whose class name contains ActionMenuItemView
            // count as type 1. Only a real Button supplies its text as the name, so an ImageButton
            // keeps whatever name viewInfo already held.
            if (view is Button || view is ImageButton || StringSearch.contains(view.javaClass.name, "ActionMenuItemView", false)
            ) {
                // CompoundButton is excluded here so checkboxes, switches and radio buttons fall
                // through to the type-3 branch below.
                if (view !is CompoundButton) {
                    if (view is Button) {
                        val button = view
                        viewInfo.viewName = button.text.toString()
                    }
                    viewInfo.type = 1
                    return
                }
            }
            // EditText is a TextView, so it must be tested before the TextView branch; its hint,
            // not its text, becomes the name, and a null hint gives an empty name.
            if (view is EditText) {
                val hint = view.hint
                val hintText = hint?.toString() ?: ""
                viewInfo.type = 2
                viewInfo.viewName = hintText
            } else if (view is CompoundButton) {
                val text = view.text.toString()
                viewInfo.type = 3
                viewInfo.viewName = text
            } else if (view is SeekBar) {
                viewInfo.type = 4
            } else if (view is ImageView) {
                viewInfo.type = 12
            } else if (view is DatePicker) {
                viewInfo.type = 10
            } else if (view is TimePicker) {
                viewInfo.type = 11
            } else if (view is Menu || view is MenuItem) {
                viewInfo.type = 13
            } else if (view is ViewGroup) {
                val leafViewList = ArrayList<ViewInfo?>()
                collectLeafViews(view, leafViewList)
                findChildText(view, viewInfo, 0)
                val rect = Rect()
                val globalRect = Rect()
                view.getGlobalVisibleRect(rect)
                val isEnable = view.isEnabled
                val isClickable = view.isClickable
                val canScrollV = view.canScrollVertically(1)
                val canScrollHUp = view.canScrollVertically(-1)
                val canScrollHBack = view.canScrollHorizontally(-1)
                val canScrollHFor = view.canScrollHorizontally(1)
                if ((view as View) is CompoundButton) {
                    ViewReflection.readField(view, "mOnCheckedChangeListener")
                } else if ((view as View) is SeekBar) {
                    ViewReflection.readField(view, "mOnSeekBarChangeListener")
                } else {
                    view.hasOnClickListeners()
                }
                val isScrollContainer = view.isScrollContainer
                val rootView = WeakReference<View?>(view)
                // A list that sits at its top can still scroll down, so canScrollVertically(1) is
                // true and it gets 6; a container that cannot scroll either way on either axis
                // gets 5.
                if (canScrollV || canScrollHUp || canScrollHBack || canScrollHFor) {
                    viewInfo.type = 6
                } else {
                    viewInfo.type = 5
                }
            } else if (view is TextView) {
                val text = view.text.toString()
                viewInfo.type = 7
                viewInfo.viewName = text
            } else {
                // Anything else, such as a plain View or a SurfaceView, is marked -1.
                viewInfo.type = -1
            }
        }

        /**
         * 访问叶子节点的View，获取叶子节点的View列表
         * @param viewGroup
         * @param viewList
         */
        @JvmStatic
        fun collectLeafViews(viewGroup: ViewGroup, viewList: ArrayList<ViewInfo?>) {
            // Depth-first in child index order, with no depth limit. Each non-ViewGroup descendant
            // is appended with an empty Rect. Containers themselves are never added, and an empty
            // group adds nothing.
            for (i in 0 until viewGroup.childCount) {
                val child = viewGroup.getChildAt(i)
                if (child is ViewGroup) {
                    collectLeafViews(child, viewList)
                } else {
                    val rect = Rect()
                    val viewInfo = ViewInfo(rect, child)
                    viewList.add(viewInfo)
                }
            }
        }

        /** Takes the view name from the first TextView found while the name is still empty, stopping at depth 3. */
        @JvmStatic
        fun findChildText(viewGroup: ViewGroup, viewInfo: ViewInfo, depth: Int) {
            // fillViewInfo starts at depth 0, so only levels 0, 1 and 2 are scanned: children,
            // grandchildren and great-grandchildren.
            if (depth == 3) {
                return
            }
            for (i in 0 until viewGroup.childCount) {
                val child = viewGroup.getChildAt(i)
                // Creates the shared DeviceInfoProvider lazily on first use, so the check below
                // always has an instance.
                if (DeviceInfoProvider.instance == null) {
                    DeviceInfoProvider.instance = DeviceInfoProvider()
                }
                // A child found in the traversal set ends the scan of this level only; later
                // siblings are not examined, but the calling level continues its own loop.
                if (DeviceInfoProvider.instance!!.viewTraversal()!!.containsView(child)) {
                    return
                }
                if (child is TextView) {
                    // The first TextView wins even if its text is empty. In that case the name
                    // stays empty and a later TextView in an outer level can still fill it.
                    if (viewInfo.viewName.isEmpty()) {
                        viewInfo.viewName = child.text.toString()
                        return
                    }
                }
                if (child is ViewGroup) {
                    findChildText(child, viewInfo, depth + 1)
                }
            }
        }

        @JvmStatic
        fun enterTimeout(watchdogTimeout: WatchdogTimeout, timeoutNanos: Long, withNotificationWorker: Boolean) {
            val lock = WatchdogTimeout.watchdogLock
            // The first call creates the sentinel and starts the watchdog thread as a daemon, so
            // that thread never keeps the process alive on its own.
            if (WatchdogTimeout.watchdogHead == null) {
                WatchdogTimeout.watchdogHead = WatchdogTimeout()
                val watchdogWorker = PriorityThread("Okio Watchdog")
                watchdogWorker.setDaemon(true)
                watchdogWorker.start()
            }
            val now = System.nanoTime()
            // With both set, for example a timeout of 5_000_000_000 ns and a deadline
            // 2_000_000_000 ns away, timeoutAt becomes now + 2_000_000_000.
            if (timeoutNanos != 0L && withNotificationWorker) {
                // Compute the earliest event; either timeout or deadline. Because nanoTime can wrap
                // around, minOf() is undefined for absolute values, but meaningful for relative ones.
                watchdogTimeout.timeoutAt =
                    now + minOf(timeoutNanos, watchdogTimeout.deadlineNanoTime() - now)
            } else if (timeoutNanos != 0L) {
                watchdogTimeout.timeoutAt = now + timeoutNanos
            } else if (withNotificationWorker) {
                watchdogTimeout.timeoutAt = watchdogTimeout.deadlineNanoTime()
            } else {
                // A node with neither a timeout nor a deadline must not be enqueued.
                throw AssertionError()
            }

            // Insert the node in sorted order.
            val remainingNanos = watchdogTimeout.timeoutAt - now
            var prev = WatchdogTimeout.watchdogHead

            while (true) {
                // Walks until the next node expires later than this one. Times are compared
                // relative to now, so the order holds across nanoTime wraparound. Ties go after
                // existing nodes: 100 remaining against an existing 100 is not less, so the walk
                // advances.
                if (prev!!.next == null || remainingNanos < prev.next!!.timeoutAt - now) {
                    break
                }
                prev = prev.next
            }
            // The new node is linked to its successor before prev points at it, so the rest of the
            // queue is never cut off.
            watchdogTimeout.next = prev!!.next
            prev.next = watchdogTimeout

            // Notify Watchdog Job if this node is first
            if (prev === WatchdogTimeout.watchdogHead) {
                // The waiting watchdog is woken only when the new node becomes the earliest,
                // because its current wait targets a later expiry.
                WatchdogTimeout.watchdogCondition
                    .signal()
            }
        }

        @JvmStatic
        @Throws(InterruptedException::class)
        fun awaitTimeout(): WatchdogTimeout? {
            val node: WatchdogTimeout?
            val next = WatchdogTimeout.watchdogHead!!.next

            // If there's no timeout scheduled, wait for one to be enqueued.
            if (next == null) {
                // A wake-up from enqueue or an early return gives null. The head comes back only
                // if the queue is still empty and at least idleThresholdNanos have passed.
                val start = System.nanoTime()
                WatchdogTimeout.watchdogCondition
                    .await(WatchdogTimeout.idleTimeoutMillis, TimeUnit.MILLISECONDS)
                return if ((WatchdogTimeout.watchdogHead!!.next == null) &&
                    (System.nanoTime() - start >= WatchdogTimeout.idleThresholdNanos)
                ) {
                    WatchdogTimeout.watchdogHead // The idle timeout elapsed.
                } else {
                    null // The situation has changed.
                }
            }
            // If the first node is due 300 ns from now, this waits up to 300 ns and returns null,
            // so the caller checks again against a queue that may have changed meanwhile.
            val waitNanos = next.timeoutAt - System.nanoTime()

            // The head of the queue hasn't timed out yet. Await that.
            if (waitNanos > 0) {
                WatchdogTimeout.watchdogCondition
                    .await(waitNanos, TimeUnit.NANOSECONDS)
                return null
            }

            // The head of the queue has timed out. Remove it.
            WatchdogTimeout.watchdogHead!!.next = next.next
            next.next = null
            node =
                next // Return the timed out node.

            node.state = 2
            return node
        }

        @JvmStatic
        fun createViewModel(
            owner: ViewModelStoreOwner,
            factory: ViewModelProvider.Factory,
        ): ViewModelProvider {
            val extras: CreationExtras =
                if ((owner is HasDefaultViewModelProviderFactory)) {
                    owner.defaultViewModelCreationExtras
                } else {
                    EmptyCreationExtras.INSTANCE
                }

            return ViewModelProvider(owner.viewModelStore, factory, extras)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun openConnection2(urlString: String?): HttpResponse {
            val realUrl = URL(urlString)
            val conn = realUrl.openConnection() as HttpURLConnection
            conn.setRequestMethod("GET")
            conn.connect()

            return HttpResponse(conn)
        }

        @JvmStatic
        fun formatLogMessage(
            tag: String,
            msg: String,
            tr: Throwable?,
        ): String {
            if (tr != null) {
                // Include stack trace
                val sw = StringWriter()
                val pw = PrintWriter(sw)
                sw.write(tag)
                sw.write(" - ")
                sw.write(msg)
                sw.write("\n")
                tr.printStackTrace(pw)
                // Flushing makes sure everything printed through pw has reached sw before sw is
                // read.
                pw.flush()
                return sw.toString()
            } else {
                return "$tag - $msg"
            }
        }
    }

    /**
     * Returns a new empty collection on each call. Variant 25 gives an insertion-ordered map and
     * 26 an insertion-ordered set. Any other variant gives a sorted concurrent map, which rejects
     * null keys and needs mutually comparable keys.
     */
    override fun construct(): Any {
        return when (variant) {
            25 -> LinkedHashMap<Any?, Any?>()
            26 -> LinkedHashSet<Any?>()
            else -> ConcurrentSkipListMap<Any?, Any?>()
        }
    }

    /**
     * Any input that is not a zzji, null included, throws on the cast.
     */
    override fun apply(o: Any?): Any? {
        return (o as zzji).zzM()
    }

    /**
     * All four log methods format through formatLogMessage into one named java.util.logging
     * logger, at levels FINE, INFO, WARNING and SEVERE. Whether FINE output appears depends on
     * that logger's configured level.
     */
    override fun logDebug(
        tag: String,
        msg: String,
        tr: Throwable?,
    ) {
        Logger.getLogger("WhisperLink").fine(formatLogMessage(tag, msg, tr))
    }

    override fun logInfo(
        tag: String,
        msg: String,
        tr: Exception?,
    ) {
        Logger.getLogger("WhisperLink").info(formatLogMessage(tag, msg, tr))
    }

    override fun logWarning(
        tag: String,
        msg: String,
        tr: Exception?,
    ) {
        Logger.getLogger("WhisperLink").warning(formatLogMessage(tag, msg, tr))
    }

    override fun logError(
        tag: String,
        msg: String,
        tr: Exception?,
    ) {
        Logger.getLogger("WhisperLink").severe(formatLogMessage(tag, msg, tr))
    }

    /**
     * Ad events are accepted and ignored.
     */
    override fun onAdLoaded(tag: String) {
    }

    override fun onAdFailed(
        tag: String,
        error: String,
    ) {
    }

    override fun onAdClosed(tag: String) {
    }

    override fun onAdImpression(tag: String) {
    }

    /**
     * First dims the canvas when the window asks for it. On API 23 and up, and only while the
     * window's view is attached, it then launches capture and region-drawing tasks and dispatches
     * a pass over the current activity. Lower API levels launch a single fallback task instead.
     */
    fun drawOverlay(
        context: DrawContext,
        viewTraversal: AppUtils,
    ) {
        val canvas = context.canvas

        val windowView = context.windowView
        val params = windowView.layoutParams
        val flags = params.flags

        if ((flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND) == WindowManager.LayoutParams.FLAG_DIM_BEHIND) {
            // A dimAmount of 0.6 gives alpha (255 * 0.6).toInt() = 153, drawn as black.
            val alpha = (255 * params.dimAmount).toInt()
            canvas.drawARGB(alpha, 0, 0, 0)
        }

        if (context.apiLevel >= 23) {
            // A detached view skips every step below, including the dispatch.
            if (windowView.view.isAttachedToWindow) {
                CoroutineLauncher.launch(
                    OverlayCaptureTask(
                        context,
                        this,
                        null
                    )
                )

                ErrorReporter.report(this)

                // Regions are drawn only when the context asks for it, a store exists and it holds
                // at least one region.
                if (context.shouldDrawRegions) {
                    val regionStore = context.regionStore
                    if (regionStore != null) {
                        val regions = regionStore.regions
                        if (!regions.isEmpty()) {
                            System.currentTimeMillis()

                            CoroutineLauncher.launch(
                                OverlayDrawTask(
                                    regions,
                                    canvas,
                                    null
                                )
                            )

                            System.currentTimeMillis()

                            ErrorReporter.report(this)
                        }
                    }
                }

                val contentRef = context.contentRef

                // Failures while reading the content view are printed and swallowed, so the
                // dispatch below still runs.
                try {
                    if (contentRef?.get() != null) {
                        if ((contentRef.get() as View).isShown) {
                            if ((contentRef.get() as View).measuredWidth > 0) {
                                (contentRef.get() as View).measuredHeight
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The activity comes from a weak reference; if it has been collected, null is
                // passed on.
                DispatchHolder(
                    SensitiveViewFinder.DEFAULT,
                    5
                ).dispatch(
                    AppContextHolder.activityRef.get() as Activity?,
                    canvas,
                    null
                )
            }
        } else {
            CoroutineLauncher.launch(
                OverlayFallbackTask(
                    context,
                    null
                )
            )
        }
    }

    /**
     * Input and output share one protocol, so requests and replies travel over the same transport.
     */
    override fun createClient(protocol: ThriftProtocol): DiscoveryCallback {
        val client = ServiceDiscoveryClient()
        client.inputProtocol = protocol
        client.outputProtocol = protocol
        return client
    }

    /**
     * Variant 19 gives a new PooledItem; any other variant gives a fresh SHA-256 MessageDigest
     * each call. SHA-256 is required on every Java platform, so the catch only wraps an exception
     * that should not occur.
     */
    override fun create(): Any {
        when (variant) {
            19 -> return PooledItem()
            else -> try {
                return DigestHolder(MessageDigest.getInstance("SHA-256"))
            } catch (e: NoSuchAlgorithmException) {
                throw RuntimeException(e)
            }
        }
    }

    /**
     * The reporter is resolved for ReportSource to InputStream and wrapped in a DelegatingReporter
     * with 1.
     */
    override fun build(reportRequest: ReportRequest): Reporter {
        return DelegatingReporter(
            reportRequest.reporterFor(ReportSource::class.java, InputStream::class.java),
            1
        )
    }

    /** Sends a Thrift call and reads its reply: variant 6 is "play", any other is "getPosition". */
    override fun execute(call: RpcCall): Any? {
        when (variant) {
            6 -> {
                // Each call pre-increments sequenceId, writes a CALL message with an empty
                // argument struct (just a stop field), then flushes so the request is sent before
                // the blocking read.
                call.outputProtocol.writeMessageBegin(
                    MessageHeader(
                        "play",
                        1.toByte(),
                        ++call.sequenceId
                    )
                )
                call.outputProtocol.writeStructBegin()
                call.outputProtocol.writeFieldStop()
                call.outputProtocol.writeStructEnd()
                call.outputProtocol.writeMessageEnd()
                (call.outputProtocol.transport as ThriftTransport).flush()
                val msg: MessageHeader = call.inputProtocol.readMessageBegin()
                // Type 3 is Thrift's EXCEPTION message. The application exception is read and the
                // message closed before it is thrown, so the stream stays aligned.
                if (msg.type.toInt() == 3) {
                    val x: TApplicationException =
                        TApplicationException.a(call.inputProtocol)
                    call.inputProtocol.readMessageEnd()
                    throw x
                }
                // The reply must echo the sequence id just sent; code 4 is TApplicationException's
                // BAD_SEQUENCE_ID.
                if (msg.seqId != call.sequenceId) {
                    throw TApplicationException(
                        4,
                        "play failed: out of sequence response"
                    )
                }
                call.inputProtocol.readStructBegin()
                var error: SimplePlayerException? = null
                var field: FieldHeader
                // Fields are read until a STOP (type 0). Field 1 of struct type (12) is the
                // declared player exception. Any field with an unexpected id or type is skipped,
                // so extra fields from the server do not break parsing.
                while (true) {
                    field = call.inputProtocol.readFieldBegin()
                    if (field.type.toInt() == 0) {
                        break
                    }
                    when (field.id.toInt()) {
                        1 -> if (field.type.toInt() == 12) {
                            error = SimplePlayerException()
                            error.a(call.inputProtocol)
                        } else {
                            ProtocolUtil.skip(call.inputProtocol, field.type)
                        }

                        else -> ProtocolUtil.skip(call.inputProtocol, field.type)
                    }
                    call.inputProtocol.readFieldEnd()
                }
                call.inputProtocol.readStructEnd()
                call.inputProtocol.readMessageEnd()
                // The declared exception is thrown only after the whole reply is consumed.
                if (error != null) {
                    throw error
                }
                return null
            }

            else -> {
                call.outputProtocol.writeMessageBegin(
                    MessageHeader(
                        "getPosition",
                        1.toByte(),
                        ++call.sequenceId
                    )
                )
                call.outputProtocol.writeStructBegin()
                call.outputProtocol.writeFieldStop()
                call.outputProtocol.writeStructEnd()
                call.outputProtocol.writeMessageEnd()
                (call.outputProtocol.transport as ThriftTransport).flush()
                val msg: MessageHeader = call.inputProtocol.readMessageBegin()
                if (msg.type.toInt() == 3) {
                    val x: TApplicationException =
                        TApplicationException.a(call.inputProtocol)
                    call.inputProtocol.readMessageEnd()
                    throw x
                }
                if (msg.seqId != call.sequenceId) {
                    throw TApplicationException(
                        4,
                        "getPosition failed: out of sequence response"
                    )
                }
                var isSet = false
                call.inputProtocol.readStructBegin()
                var error: SimplePlayerException? = null
                var position = 0L
                var field: FieldHeader
                while (true) {
                    field = call.inputProtocol.readFieldBegin()
                    if (field.type.toInt() == 0) {
                        break
                    }
                    when (field.id.toInt()) {
                        // Field 0 is the success value, an i64 (type 10).
                        0 -> if (field.type.toInt() == 10) {
                            position = call.inputProtocol.readI64()
                            isSet = true
                        } else {
                            ProtocolUtil.skip(call.inputProtocol, field.type)
                        }

                        1 -> if (field.type.toInt() == 12) {
                            error = SimplePlayerException()
                            error.a(call.inputProtocol)
                        } else {
                            ProtocolUtil.skip(call.inputProtocol, field.type)
                        }

                        else -> ProtocolUtil.skip(call.inputProtocol, field.type)
                    }
                    call.inputProtocol.readFieldEnd()
                }
                call.inputProtocol.readStructEnd()
                call.inputProtocol.readMessageEnd()
                // Success wins over an error if both arrive. A reply with field 0 = 1500 returns
                // 1500L. A reply with no fields before the stop throws code 5, MISSING_RESULT.
                if (isSet) {
                    return position
                }
                if (error != null) {
                    throw error
                }
                throw TApplicationException(5, "getPosition failed: unknown result")
            }
        }
    }

    /**
     * Only variant 12 gets a fixed label; every other variant uses the default object description.
     */
    override fun toString(): String {
        return when (variant) {
            12 -> "CompositionErrorContext"
            else -> super.toString()
        }
    }

    /**
     * The only constructor that stores the variant it is given.
     */
    constructor(marker: Byte, variant: Int) {
        this.variant = variant
    }

    /**
     * Sets variant to 21, which no branch tests, so these instances take the else branch in
     * construct, create, execute and toString.
     */
    constructor(value: Int) {
        variant = 21
    }

    /**
     * Sets variant to 18, which no branch tests either, so it behaves like the Int constructor: a
     * skip-list map, a SHA-256 holder, getPosition and the default description.
     */
    constructor(adapter: TransportAdapter) {
        variant = 18
    }
}
