/*
 * Ends the frame path: each ScreenFrame is checked against the service's recording state,
 * compressed to JPEG at quality 30, Base64-encoded without line breaks, and sent through the
 * registered frameSender. The service's lastFrameTime is shared state, read and advanced here so
 * that only newer frames go out.
 */
package handlers

import android.graphics.Bitmap
import android.util.Base64
import com.zenrevo.miracast.webvideo.casttotv.screencast.webMirroring.services.RecordingServices
import io.reactivex.rxjava3.functions.Consumer
import java.io.ByteArrayOutputStream
import java.io.IOException
import locator.ServiceRegistry
import mirror.ScreenFrame
import stream.FrameSender

/**
 * The end of the frame pipeline (the frame-consumer role of app/holder/MultiTypeHolder): the
 * bitmap is encoded as JPEG, then Base64, and sent to the WebSocket viewers.
 */
class ScreenFrameConsumer(private val payload: RecordingServices, private val kind: Int) : Consumer<ScreenFrame> {
    @Throws(IOException::class)
    override fun accept(info: ScreenFrame) {
        val inf = info
        val richest = payload
        // A frame that arrives after recording stopped is dropped, but its bitmap is still
        // recycled.
        if (!richest.isRecording) {
            inf.bitmap.recycle()
            return
        }
        val jpeg = ByteArrayOutputStream().apply {
            inf.bitmap.compress(Bitmap.CompressFormat.JPEG, 30, this)
        }
        val bytes = jpeg.toByteArray()
        val base64: String? = Base64.encodeToString(bytes, Base64.NO_WRAP)
        // Only strictly newer timestamps are sent; an older or equal frame is encoded, then
        // discarded.
        if (inf.timestamp > richest.lastFrameTime) {
            richest.lastFrameTime = inf.timestamp
            (ServiceRegistry.instance.frameSender as FrameSender).send(base64)
        }
        jpeg.flush(); jpeg.close()
        inf.bitmap.recycle()
    }
}
