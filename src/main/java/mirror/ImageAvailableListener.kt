package mirror

import android.media.Image
import android.media.ImageReader
import android.util.Log
import callbacks.TimedFrameCallback
import capture.FrameData
import com.zenrevo.miracast.webvideo.casttotv.screencast.webMirroring.services.RecordingServices
import handlers.ScreenFrameCallback
import handlers.ScreenFrameConsumer
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.exceptions.Exceptions
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import java.nio.ByteBuffer

class ImageAvailableListener(private val service: RecordingServices) : ImageReader.OnImageAvailableListener {

    override fun onImageAvailable(reader: ImageReader?) {
        synchronized(service) {
            // Holding the service lock keeps recording and lastFrameTime stable for this frame;
            // frames arriving while stopped are dropped.
            if (!service.isRecording || reader == null) return
            var image: Image? = null
            try {
                // Takes only the newest image and discards older queued ones; null means nothing
                // is ready yet.
                image = reader.acquireLatestImage() ?: return

                // Extract frame data in callback
                val planes: Array<Image.Plane> = image.planes
                val buffer = planes[0].buffer
                val pixelStride = planes[0].pixelStride
                val rowStride = planes[0].rowStride
                // Bytes of padding at each row end, e.g. rowStride 4352 with pixelStride 4 and
                // width 1080 gives 4352 - 4320 = 32.
                val rowPadding = rowStride - pixelStride * image.width
                val width = image.width
                val height = image.height

                // The plane buffer is no longer valid once the image is closed, so keep a copy
                val pixels = ByteBuffer.allocateDirect(buffer.remaining())
                pixels.put(buffer)
                pixels.rewind()

                val frame = FrameData().apply {
                    this.width = width
                    this.height = height
                    this.buffer = pixels
                    this.pixelStride = pixelStride
                    this.rowPadding = rowPadding
                }

                // Close image immediately — data is now in frame
                image.close()

                // send frame to the reactive pipeline
                val scheduler = service.jobScheduler ?: return

                // Subscribe and observe on the service's scheduler
                val timed = TimedFrame(frame, System.currentTimeMillis())
                val bufferSize = Flowable.bufferSize()
                val source = Flowable.just(timed).observeOn(scheduler, false, bufferSize)
                val frameCallback = TimedFrameCallback(service, 21)
                val toBitmap = FrameToBitmap()
                val bitmapCallback = ScreenFrameCallback(service, 21)
                val bitmapConsumer = ScreenFrameConsumer(service, 21)

                subscribeGuarded {
                    // convert frame data to Bitmap, then hand it to the sender
                    source.filter(frameCallback)
                        .map(toBitmap)
                        .filter(bitmapCallback)
                        .subscribe(bitmapConsumer, FrameToBitmap.instance)
                }
            } catch (e: Throwable) {
                // Errors are logged and swallowed, so this frame is lost while the listener stays
                // registered.
                Log.e("RecordingServices", "Exception in image processing: ${e.message}", e)
                image?.close()
            }
        }

    }

    // Reactive Streams subscribe contract: NPEs pass through, anything else is reported and rethrown wrapped in an NPE
    private inline fun subscribeGuarded(block: () -> Unit) {
        try {
            block()
        } catch (e: NullPointerException) {
            // Passed through unchanged so an outer guard does not rewrap the NPE an inner guard
            // already produced.
            throw e
        } catch (e: Throwable) {
            Exceptions.throwIfFatal(e)
            RxJavaPlugins.onError(e)
            val npe = NullPointerException("Actually not, but can't throw other exceptions due to RS")
            npe.initCause(e)
            throw npe
        }
    }
}
