/*
 * Bundles unrelated interface callbacks behind one object whose integer mode decides how a few of
 * them behave, while most others do nothing or return fixed values. The mode picks which
 * collection construct builds and which holder newProtocolAdapter wraps around a shared protocol.
 * It also picks which Thrift call invokeRpc makes: getMediaInfo for mode 7, pause for any other.
 * invokeRpc writes a no-argument request on the call's output, flushes, then reads and checks the
 * reply from the call's input, so the call needs both protocols set. Static helpers encode
 * protocol lists, format stack frames and place a tab indicator between two tabs.
 */
package app.transport

import ads.collapsible.AdEventListener
import ads.interstitial.AdRepository
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.View
import app.animation.ArgbEvaluatorUtil
import app.cache.CacheLookup
import app.collection.EmptyCheckable
import app.display.DensityUtil
import app.executor.ExecutorHolder
import app.logging.TagLogger
import app.media.MediaInfo2
import app.okio.BufferWriter
import app.request.Request
import app.scale.ScaleProvider
import app.source.ResultSource
import app.supplier.Supplier
import app.tabs.ContentMeasurable
import app.thrift.client.DiscoveryCallback
import app.thrift.client.ProtocolAdapterFactory
import app.thrift.discovery.MediaInfoResult
import app.thrift.discovery.ProtocolHolder
import app.thrift.discovery.RpcCall
import app.thrift.protocol.ThriftProtocol
import app.thrift.transport.ThriftTransport
import app.thrift.wire.MessageHeader
import app.thrift.wire.ProtocolUtil
import com.amazon.whisperlink.service.fling.media.SimplePlayerException
import com.google.android.material.tabs.TabLayout
import headers.Protocol
import java.io.EOFException
import java.io.File
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.Executors
import org.apache.thrift.TApplicationException

/**
 * mode is fixed at construction and read only by construct, newProtocolAdapter and invokeRpc; the
 * other members ignore it.
 */
open class TransportAdapter(@JvmField val mode: Int) :
    ProtocolAdapterFactory, TagLogger, AdEventListener, ScaleProvider, EmptyCheckable,
    CacheLookup, Supplier, ads.interstitial.AdEventListener {

    override fun onAdLoaded(tag: String) {}

    /**
     * Every call throws IllegalStateException, whereas isBelowThreshold always answers false.
     */
    override fun exceedsThreshold(value: Float): Boolean {
        throw IllegalStateException("not implemented")
    }

    override fun onAdClosed(tag: String) {}

    /**
     * 25 gives a TreeMap and 26 a TreeSet, both with natural ordering, so their keys or elements
     * must be mutually Comparable or inserts throw ClassCastException; any other mode, 7 included,
     * gives an ArrayList.
     */
    override fun construct(): Any {
        return when (mode) {
            25 -> TreeMap<Any, Any>()
            26 -> TreeSet<Any>()
            else -> ArrayList<Any>()
        }
    }

    override fun createSource(): ResultSource {
        throw IllegalStateException("not implemented")
    }

    override fun isBelowThreshold(value: Float): Boolean {
        return false
    }

    override fun handleRequest(request: Request, repo: AdRepository) {}

    /**
     * No request ever resolves to a file here; callers always get null.
     */
    override fun resolveCacheFile(request: Request): File? {
        return null
    }

    /**
     * Each call builds a new single-thread executor paired with the value 1, so two calls never
     * share a worker thread.
     */
    override fun get(): Any {
        return ExecutorHolder(Executors.newSingleThreadExecutor(), 1)
    }

    override fun onAdFailed(tag: String, error: String) {}

    override fun getDefaultScale(): Float {
        return 1.0f
    }

    override fun isEmpty(): Boolean {
        return true
    }

    override fun getMinScale(): Float {
        return 0.0f
    }

    /**
     * Mode 1 wraps the protocol in a ProtocolHolder, any other mode in an RpcCall; the same
     * protocol object serves as input and output, so requests and replies share one transport. A
     * null protocol is stored as given.
     */
    override fun newProtocolAdapter(protocol: ThriftProtocol?): DiscoveryCallback {
        val factory = if (mode != 1) {
            RpcCall().apply { input = protocol; output = protocol }
        } else {
            ProtocolHolder().apply { input = protocol; output = protocol }
        }
        return factory
    }

    override fun onAdImpression(tag: String) {}

    /**
     * Runs one blocking Thrift round trip: write the message, flush, read the reply. Mode 7 calls
     * getMediaInfo and returns a MediaInfo2; any other mode calls pause and returns null on
     * success. A SimplePlayerException sent by the server is rethrown, and a Thrift EXCEPTION
     * reply is thrown as TApplicationException.
     */
    override fun invokeRpc(call: RpcCall): Any? {
        return if (mode == 7) {
            // The sequence id is bumped before writing and the reply must echo it; the counter
            // lives on the RpcCall, so each request made through it gets the next number.
            ++call.seqId
            val output = call.output
            // Message type 1 is Thrift CALL; the argument struct has no fields, so only the stop
            // marker goes between its begin and end.
            output.writeMessageBegin(MessageHeader("getMediaInfo", 1.toByte(), call.seqId))
            output.writeStructBegin()
            output.writeFieldStop()
            output.writeStructEnd()
            output.writeMessageEnd()
            (output.transport as ThriftTransport).flush()
            val input: ThriftProtocol = call.input
            val messageBegin = input.readMessageBegin()
            // Type 3 is Thrift EXCEPTION; any other type is read as a normal reply.
            if (messageBegin.type != 3.toByte()) {
                if (messageBegin.seqId != call.seqId) {
                    // Code 4 is BAD_SEQUENCE_ID: the reply belongs to a different request.
                    throw TApplicationException(4, "getMediaInfo failed: out of sequence response")
                } else {
                    input.readStructBegin()
                    var mediaInfoResult: MediaInfoResult? = null
                    var simplePlayerException: SimplePlayerException? = null
                    // Reads the result struct until the stop field (type 0). Field 0 carries the
                    // success struct, field 1 the declared exception; unknown ids or unexpected
                    // types are skipped, so extra fields from the server do not break parsing.
                    while (true) {
                        val fieldBegin = input.readFieldBegin()
                        val type = fieldBegin.type
                        if (type == 0.toByte()) {
                            input.readStructEnd()
                            input.readMessageEnd()
                            // Success wins if both fields arrived. Only first and second are
                            // copied, so third is read but not returned.
                            if (mediaInfoResult != null) {
                                val mediaInfo = MediaInfo2()
                                mediaInfo.first = mediaInfoResult.first
                                mediaInfo.second = mediaInfoResult.second
                                return mediaInfo
                            } else if (simplePlayerException != null) {
                                throw simplePlayerException
                            } else {
                                // Code 5 is MISSING_RESULT: the reply held neither the success nor
                                // the exception field.
                                throw TApplicationException(
                                    5,
                                    "getMediaInfo failed: unknown result"
                                )
                            }
                        }
                        when (fieldBegin.id.toInt()) {
                            0 -> {
                                // Type 12 is a struct; its fields 1 to 3 are strings (type 11)
                                // stored as first, second and third, and anything else is skipped.
                                if (type == 12.toByte()) {
                                    val result = MediaInfoResult()
                                    mediaInfoResult = result
                                    input.readStructBegin()
                                    while (true) {
                                        val innerField = input.readFieldBegin()
                                        val innerType = innerField.type
                                        if (innerType == 0.toByte()) {
                                            input.readStructEnd()
                                            break
                                        }
                                        when (innerField.id.toInt()) {
                                            1 -> if (innerType == 11.toByte()) {
                                                result.first = input.readString()
                                            } else {
                                                ProtocolUtil.skip(input, innerType)
                                            }

                                            2 -> if (innerType == 11.toByte()) {
                                                result.second = input.readString()
                                            } else {
                                                ProtocolUtil.skip(input, innerType)
                                            }

                                            3 -> if (innerType == 11.toByte()) {
                                                result.third = input.readString()
                                            } else {
                                                ProtocolUtil.skip(input, innerType)
                                            }

                                            else -> ProtocolUtil.skip(input, innerType)
                                        }
                                        // Each field is closed before the next one is read so the
                                        // protocol's field state stays in step with the stream.
                                        input.readFieldEnd()
                                    }
                                } else {
                                    ProtocolUtil.skip(input, type)
                                }
                            }

                            1 -> if (type == 12.toByte()) {
                                val exception = SimplePlayerException()
                                simplePlayerException = exception
                                exception.a(input)
                            } else {
                                ProtocolUtil.skip(input, type)
                            }

                            else -> ProtocolUtil.skip(input, type)
                        }
                        input.readFieldEnd()
                    }
                }
            } else {
                val applicationException = TApplicationException.a(input)
                // The message is closed before throwing so the next call starts reading at a fresh
                // message.
                input.readMessageEnd()
                throw applicationException
            }
        } else {
            // pause has no return value, so its reply struct can only hold field 1, the
            // SimplePlayerException; the same framing, flush and sequence checks as getMediaInfo
            // apply.
            ++call.seqId
            val output = call.output
            output.writeMessageBegin(MessageHeader("pause", 1.toByte(), call.seqId))
            output.writeStructBegin()
            output.writeFieldStop()
            output.writeStructEnd()
            output.writeMessageEnd()
            (output.transport as ThriftTransport).flush()
            val input: ThriftProtocol = call.input
            val messageBegin = input.readMessageBegin()
            return if (messageBegin.type != 3.toByte()) {
                if (messageBegin.seqId != call.seqId) {
                    throw TApplicationException(4, "pause failed: out of sequence response")
                } else {
                    input.readStructBegin()
                    var simplePlayerException: SimplePlayerException? = null
                    while (true) {
                        val fieldBegin = input.readFieldBegin()
                        val type = fieldBegin.type
                        if (type == 0.toByte()) {
                            input.readStructEnd()
                            input.readMessageEnd()
                            if (simplePlayerException != null) {
                                throw simplePlayerException
                            } else {
                                // A reply with no exception field means the pause succeeded.
                                return null
                            }
                        } else {
                            if (fieldBegin.id.toInt() != 1) {
                                ProtocolUtil.skip(input, type)
                            } else if (type == 12.toByte()) {
                                val exception = SimplePlayerException()
                                simplePlayerException = exception
                                exception.a(input)
                            } else {
                                ProtocolUtil.skip(input, type)
                            }

                            input.readFieldEnd()
                        }
                    }
                }
            } else {
                val applicationException = TApplicationException.a(input)
                input.readMessageEnd()
                throw applicationException
            }
        }
    }

    /**
     * Places the tab indicator between two tabs: each tab's box comes from indicatorBounds, and
     * the new left and right edges are ArgbEvaluatorUtil.evaluate of f with the matching edges of
     * both boxes, truncated to whole pixels. Top and bottom keep the drawable's current values, so
     * only the horizontal extent moves. A null view counts as an empty rectangle with both edges
     * at 0.
     */
    fun adjustIndicatorBounds(
        tabLayout: TabLayout,
        view: View?,
        view2: View?,
        f: Float,
        drawable: Drawable
    ) {
        val indicatorBounds = indicatorBounds(tabLayout, view)
        val indicatorBounds2 = indicatorBounds(tabLayout, view2)
        drawable.bounds = Rect(
            ArgbEvaluatorUtil.evaluate(
                f,
                indicatorBounds.left.toInt(),
                indicatorBounds2.left.toInt()
            ),
            drawable.bounds.top,
            ArgbEvaluatorUtil.evaluate(
                f,
                indicatorBounds.right.toInt(),
                indicatorBounds2.right.toInt()
            ),
            drawable.bounds.bottom
        )
    }

    companion object {

        @JvmStatic
        fun filterProtocolNames(protocols: List<Protocol>): ArrayList<String> {
            val filteredProtocols: MutableList<Protocol> = ArrayList()
            for (protocol: Protocol in protocols) {
                if (protocol !== Protocol.HTTP_1_0) {
                    filteredProtocols.add(protocol)
                }
            }

            return filteredProtocols.map { it.value } as ArrayList<String>
        }

        @JvmStatic
        @Throws(EOFException::class)
        fun encodeProtocols(protocols: List<Protocol>): ByteArray {
            val output = BufferWriter()
            for (protocol: String in filterProtocolNames(protocols)) {
                output.writeUtf8(protocol.length.toChar().toString())
                output.writeUtf8(protocol)
            }
            return output.readByteArray(output.buffer)
        }

        @JvmStatic
        fun isDalvik(): Boolean {

            // The literal comes first, so a missing java.vm.name property gives false instead of
            // throwing.
            return "Dalvik" == System.getProperty("java.vm.name")
        }

        @JvmStatic
        fun formatStackFrame(stackTraceElement: StackTraceElement): String {
            val stringBuilder = StringBuilder()
            stringBuilder.append(stackTraceElement.className)
            stringBuilder.append(".")
            stringBuilder.append(stackTraceElement.methodName)
            if (stackTraceElement.isNativeMethod) {
                stringBuilder.append("(Native Method)")
            } else if (stackTraceElement.fileName == null || stackTraceElement.fileName.length <= 0) {
                stringBuilder.append("(Unknown Source)")
            } else {
                stringBuilder.append("(")
                stringBuilder.append(stackTraceElement.fileName)
                if (stackTraceElement.lineNumber >= 0) {
                    stringBuilder.append(":")
                    stringBuilder.append(stackTraceElement.lineNumber)
                }
                stringBuilder.append(")")
            }
            return stringBuilder.toString()
        }

        @JvmField
        var defaultInstance: TransportAdapter? = null

        @JvmStatic
        fun indicatorBounds(tabLayout: TabLayout, view: View?): RectF {
            val left: Int
            val top: Int
            val right: Int
            val bottom: Int
            if (view == null) {
                return RectF()
            } else {
                if (!tabLayout.E && view is ContentMeasurable) {
                    val contentWidth = view.getContentWidth()
                    val contentHeight = view.getContentHeight()
                    val dp = DensityUtil.dpToPx(view.context, 24).toInt()
                    // Example: content width 30 and a minimum of 48 give width 48; a view from 100
                    // to 200 has centre 150, so left 126 and right 174. Integer halving drops a
                    // pixel on odd sizes: width 49 still spans 126 to 174.
                    val width = if (contentWidth < dp) {
                        dp
                    } else {
                        contentWidth
                    }
                    val left2 = view.left
                    val right2 = view.right
                    val x2 = (left2 + right2) / 2
                    val top2 = view.top
                    val bottom2 = view.bottom
                    val y2 = (top2 + bottom2) / 2
                    left = x2 - width / 2
                    top = y2 - contentHeight / 2
                    right = x2 + width / 2
                    bottom = y2 + contentHeight / 2
                } else {
                    left = view.left
                    top = view.top
                    right = view.right
                    bottom = view.bottom
                }
                return RectF(
                    left.toFloat(),
                    top.toFloat(),
                    right.toFloat(),
                    bottom.toFloat()
                )
            }
        }
    }
}
