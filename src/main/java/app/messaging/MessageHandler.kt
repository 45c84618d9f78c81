/*
 * Routes Android messages to one untyped target, and the kind fixed at construction picks how the
 * message is read and what the target is cast to. One convenience constructor fixes kind 9 for an
 * EventDispatcher, and another fixes kind 1 for a RouteProvider on the main looper. The branches
 * cover intent delivery to queued receivers, control request results, route controller updates,
 * web view back navigation, list refreshes, preference binding, MPEG transport stream parsing into
 * SampleData messages, and activation callbacks. If the target does not match the kind, the cast
 * throws ClassCastException.
 */
package app.messaging

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.util.Log

import androidx.mediarouter.app.M_2
import androidx.mediarouter.app.z_2
import androidx.preference.PreferenceFragmentCompat

import app.bookmark.AdCacheSlots
import app.route.ControlRequestCallback
import app.route.RouteController
import app.route.RouteDelegate
import app.route.RouteProvider
import app.stream.Packet
import app.stream.SampleData
import app.stream.Service2

import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.open_web_view.OpenWebViewFragmentKT

import analytics2.EventCallback
import analytics2.EventDispatcher

class MessageHandler : Handler {

    /**
     * Selects the branch of handleMessage; any value outside 0 to 8, such as 9, reaches the
     * EventDispatcher branch.
     */
    val kind: Int
    /**
     * The runtime type of this value must match what the branch for kind casts it to.
     */
    val target: Any

    /**
     * Like the no-argument Handler constructor, this binds to the current thread's looper, which
     * must exist.
     */
    constructor(target: Any, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(target: Any, looper: Looper, kind: Int) : super(looper) {
        this.kind = kind
        this.target = target
    }

    constructor(logger: EventDispatcher) {
        this.kind = 9
        this.target = logger
    }

    constructor(routeProvider: RouteProvider) : super(Looper.getMainLooper()) {
        this.kind = 1
        this.target = routeProvider
    }

    override fun handleMessage(msg: Message) {
        when (kind) {
            0 -> {
                // A what of 1 drains the target's pending batches, and each batch pairs an Intent
                // with a list of RegisteredReceiver entries.
                if (msg.what == 1) {
                    val sensorScanner = target as ServiceDescriptor
                    // The loop repeats until the pending list is empty under the lock, so batches
                    // queued while receivers run are delivered by this same message.
                    while (true) {
                        var pending: Array<AdCacheSlots>
                        var count: Int
                        synchronized(sensorScanner.lock) {
                            count = sensorScanner.pending.size
                            if (count <= 0) {
                                return
                            }
                            // Copying and clearing inside the lock lets receivers run outside it
                            // while other threads add batches.
                            pending = sensorScanner.pending.toTypedArray()
                            sensorScanner.pending.clear()
                        }
                        for (i in 0 until count) {
                            val batch = pending[i]
                            val receivers = batch.second as ArrayList<*>
                            for (j in 0 until receivers.size) {
                                val event = receivers[j] as RegisteredReceiver
                                if (!event.cancelled) {
                                    event.receiver.onReceive(sensorScanner.id, batch.first as Intent)
                                }
                            }
                        }
                    }
                } else {
                    super.handleMessage(msg)
                }
            }
            1 -> {
                // Here what carries the result type, arg1 the callback key, obj the result bundle,
                // and the data bundle an optional error string.
                val requestId = msg.what
                val delivery = msg.arg1
                val payload = msg.obj
                val raw = msg.peekData()
                val routeProvider = target as RouteProvider
                // A key with no pending callback, such as a result arriving twice, is only logged.
                val bridge = routeProvider.pendingCallbacks.get(delivery) as ControlRequestCallback?
                if (bridge == null) {
                    Log.w("MR2Provider", "Pending callback not found for control request.")
                } else {
                    routeProvider.pendingCallbacks.remove(delivery)
                    // The callback is removed before this switch, so each key fires at most once,
                    // and what values other than 3 and 4 drop it without a call.
                    when (requestId) {
                        3 -> bridge.onResult(payload as Bundle?)
                        4 -> {
                            val message = raw?.getString("error")
                            bridge.onError(payload as Bundle?, message)
                        }
                    }
                }
            }
            2 -> {
                val event = msg.what
                val controller = target as RouteController
                if (event == 1) {
                    // A what of 1 clears the flag, then pushes the current options only when a
                    // callback is set and findRouteState returns a state for this controller.
                    controller.optionsUpdatePending = false
                    val cb = controller.callback
                    if (cb != null) {
                        val opts = controller.options
                        val delegate = cb.target as RouteDelegate
                        val state = delegate.findRouteState(controller)
                        if (state != null) {
                            delegate.updateRouteState(state, opts)
                        }
                    }
                } else if (event == 2) {
                    // A what of 2 clears its own flag and replays the current request through
                    // onRequestChanged.
                    controller.requestUpdatePending = false
                    controller.onRequestChanged(controller.request)
                }
            }
            3 -> {
                // Only a what of 1 steps the web view back; any other value is just logged.
                if (msg.what == 1) {
                    val fragment = target as OpenWebViewFragmentKT
                    fragment.webViewGoBack()
                } else {
                    Log.d("TEst", "handleMessage: do nothing")
                }
            }
            4 -> {
                val event = msg.what
                val toolbar = target as androidx.mediarouter.app.e_2
                when (event) {
                    1 -> {
                        val list = msg.obj as List<*>?
                        toolbar.e(list)
                    }
                    2 -> {
                        // Messages 2 and 3 act only while i is empty. Message 2 removes queued 2
                        // and 3 messages from w and schedules a 3 after 15000 ms, so a repeated 2
                        // restarts that delay.
                        if (toolbar.i.isEmpty()) {
                            toolbar.h(2)
                            toolbar.w.removeMessages(2)
                            toolbar.w.removeMessages(3)
                            val handler = toolbar.w
                            val msg2 = handler.obtainMessage(3)
                            handler.sendMessageDelayed(msg2, 15000L)
                        }
                    }
                    3 -> {
                        if (toolbar.i.isEmpty()) {
                            toolbar.h(3)
                            toolbar.w.removeMessages(2)
                            toolbar.w.removeMessages(3)
                            toolbar.w.removeMessages(1)
                            toolbar.f.g(toolbar.g)
                        }
                    }
                }
            }
            5 -> {
                if (msg.what == 1) {
                    val list = msg.obj as List<*>
                    val collector = target as z_2
                    // Records the uptime of this refresh and replaces j with the posted list
                    // before calling a on k; obj must be non-null or the cast throws.
                    collector.p = SystemClock.uptimeMillis()
                    collector.j.clear()
                    collector.j.addAll(list)
                    collector.k.a()
                }
            }
            6 -> {
                val event = msg.what
                val drawer = target as M_2
                if (event == 1) {
                    drawer.l()
                } else if (event == 2 && drawer.w != null) {
                    drawer.w = null
                    drawer.m()
                }
            }
            7 -> {
                if (msg.what == 1) {
                    val fragment = target as PreferenceFragmentCompat
                    fragment.bindPreferences()
                }
            }
            8 -> {
                // obj holds one transport stream packet, and any array that is not exactly 188
                // bytes is dropped.
                val tsPacket = msg.obj as ByteArray?
                val sensor = target as Service2
                var packet: Packet? = null
                if (tsPacket != null && tsPacket.size == 188) {
                    val p = Packet()
                    p.payloadStart = 0
                    p.pid = 0
                    p.adaptationLength = 0
                    p.headerLength = 1
                    // Bit 6 of byte 1 is the payload start flag, and the low 5 bits of byte 1 with
                    // byte 2 form the 13-bit PID; bytes 0x41 0x00 give start 1 and PID 256.
                    p.payloadStart = (tsPacket[1].toInt() and 64) shr 6
                    p.pid = (tsPacket[2].toInt() and 255) + ((tsPacket[1].toInt() and 31) shl 8)
                    p.headerLength = 3
                    // Values 2 and 3 in bits 4 and 5 of byte 3 mean byte 4 gives an adaptation
                    // field length to skip.
                    val fieldControl = (tsPacket[3].toInt() and 48) shr 4
                    p.headerLength = 4
                    if (fieldControl == 2 || fieldControl == 3) {
                        p.adaptationLength = tsPacket[4].toInt() and 255
                        p.headerLength = 5
                    }
                    // headerLength ends as the payload offset, which is 4 without an adaptation
                    // field, or 5 plus its length, such as 12 for a length of 7; offsets past 188
                    // drop the packet.
                    p.headerLength += p.adaptationLength
                    if (p.headerLength <= 188) {
                        packet = p
                    }
                }
                if (packet != null) {
                    val explicitPid = sensor.streamPid
                    val headerLen = packet.headerLength
                    val startFlag = packet.payloadStart
                    val pid = packet.pid
                    // Stream PID packets carry frame data, PID 0 sets programMapPid, and packets
                    // on programMapPid set streamPid.
                    if (pid == explicitPid) {
                        if (tsPacket == null) {
                            throw IllegalArgumentException()
                        }
                        val pos = headerLen
                        var dts = 0L
                        // start code prefix of the PES header; 1 marks the start of a new frame
                        var startCode = 0
                        var offset = pos
                        // On a payload start, this reads a three-byte start code, a timestamp flag
                        // in bit 7 of byte 7, and a header length in byte 8, and drops the packet
                        // if any read would pass byte 188.
                        if (startFlag == 1) {
                            if (pos + 9 > 188) {
                                return
                            }
                            startCode = ((tsPacket[pos].toInt() and 255) shl 16) + ((tsPacket[pos + 1].toInt() and 255) shl 8) + (tsPacket[pos + 2].toInt() and 255)
                            val withPts = (tsPacket[pos + 7].toInt() and 128) shr 7
                            val headerLen2 = tsPacket[pos + 8].toInt() and 255
                            val ptsPos = pos + 9
                            if (withPts == 1) {
                                if (ptsPos + 5 > 188) {
                                    return
                                }
                                // This rebuilds a 33-bit timestamp from five bytes with marker
                                // bits masked off, taking 3, 8, 7, 8 and 7 bits; bytes 0x21 0x00
                                // 0x05 0x00 0x03 give 65537.
                                dts = (((tsPacket[ptsPos].toInt() and 14) shr 1).toLong() shl 30) +
                                        ((tsPacket[ptsPos + 1].toInt() and 255).toLong() shl 22) +
                                        (((tsPacket[ptsPos + 2].toInt() and 254) shr 1).toLong() shl 15) +
                                        ((tsPacket[ptsPos + 3].toInt() and 255).toLong() shl 7) +
                                        ((tsPacket[ptsPos + 4].toInt() and 254) shr 1).toLong()
                            }
                            // The payload starts after 9 fixed bytes plus the header length, so a
                            // byte 8 value of 5 gives pos + 14.
                            offset = ptsPos + headerLen2
                            if (offset > 188) {
                                return
                            }
                        }
                        val available = 188 - offset
                        val buffer = sensor.frameBuffer
                        // A start code of 1 closes the buffered frame, which is sent with the
                        // timestamp of its own start before the new timestamp replaces it.
                        if (startCode == 1) {
                            if (buffer.size() > 0) {
                                val sample = buffer.toByteArray()
                                buffer.reset()
                                // Byte 4 picks the handling: a 103 frame is stored as configFrame
                                // and not sent, and a 101 frame is sent after the stored
                                // configFrame with the same timestamp.
                                val streamId = sample[4].toInt()
                                if (streamId == 103) {
                                    sensor.configFrame = sample.copyOf(sample.size)
                                } else {
                                    if (streamId == 101) {
                                        val handler = sensor.handler
                                        val timeUs = sensor.timestamp
                                        val keyframe = sensor.configFrame
                                        val m = Message.obtain()
                                        m.obj = SampleData(keyframe, timeUs)
                                        handler?.sendMessage(m)
                                    }
                                    val handler2 = sensor.handler
                                    val timeUs2 = sensor.timestamp
                                    val m2 = Message.obtain()
                                    m2.obj = SampleData(sample, timeUs2)
                                    handler2?.sendMessage(m2)
                                }
                            }
                            sensor.timestamp = dts
                        }
                        // Every matching packet appends bytes from offset to 188, and this
                        // includes the packet that just opened a new frame.
                        buffer.write(tsPacket, offset, available)
                    } else if (pid == 0) {
                        if (tsPacket == null) {
                            throw IllegalArgumentException()
                        }
                        // On a payload start, one byte, the pointer field, is skipped and its
                        // value is not used.
                        val pos = if (startFlag > 0) headerLen + 1 else headerLen
                        if (pos + 12 > 188) {
                            return
                        }
                        // Infix calls group left to right, giving (byte and 31) shl 8, so bytes
                        // 0xE1 0x00 give 256.
                        sensor.programMapPid = (tsPacket[pos + 10].toInt() and 31 shl 8) or (tsPacket[pos + 11].toInt() and 255)
                    } else if (pid == sensor.programMapPid) {
                        if (tsPacket == null) {
                            throw IllegalArgumentException()
                        }
                        val pos = if (startFlag > 0) headerLen + 1 else headerLen
                        if (pos + 15 > 188) {
                            return
                        }
                        // Bytes 13 and 14 hold the PID of the first stream entry, which becomes
                        // streamPid.
                        sensor.streamPid = (tsPacket[pos + 13].toInt() and 31 shl 8) or (tsPacket[pos + 14].toInt() and 255)
                    }
                }
            }
            else -> {
                // Only a what of 100 is handled: arg1 101 calls onActivated on each callback, 102
                // calls onDeactivated, and other values do nothing.
                if (msg.what == 100) {
                    val type = msg.arg1
                    val logger = target as EventDispatcher
                    when (type) {
                        101 -> {
                            for (service in logger.callbacks as java.util.ArrayList<EventCallback>) {
                                service.onActivated()
                            }
                        }
                        102 -> {
                            for (recv in logger.callbacks as java.util.ArrayList<EventCallback>) {
                                recv.onDeactivated()
                            }
                        }
                    }
                }
            }
        }
    }
}
