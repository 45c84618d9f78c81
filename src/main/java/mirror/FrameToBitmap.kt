/*
 * Turns a captured raw pixel frame into a Bitmap with its timestamp, and also logs errors raised
 * by the frame pipeline.
 */
package mirror

import android.graphics.Bitmap
import android.util.Log
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import java.nio.ByteBuffer

class FrameToBitmap : Consumer<Throwable>, Function<TimedFrame, ScreenFrame> {
    override fun apply(t: TimedFrame): ScreenFrame {
        val f = t.frame
        // Converts the row padding from bytes to whole pixels. For example, 16 padding bytes at a
        // stride of 4 add 4 extra columns, so the bitmap's rows match the buffer's rows.
        val padding = f.rowPadding / f.pixelStride
        val bmpRaw = Bitmap.createBitmap(f.width + padding, f.height, Bitmap.Config.ARGB_8888)
        bmpRaw.copyPixelsFromBuffer(f.buffer as ByteBuffer)
        // Crops the padding columns away, keeping only the visible width.
        val bmp = Bitmap.createBitmap(bmpRaw, 0, 0, f.width, f.height)
        return ScreenFrame(bmp, t.timestamp)
    }

    override fun accept(error: Throwable) {
        Log.e("RecordingServices", "Bitmap consumer error: ${error.message}", error)
    }

    companion object {
        val instance: FrameToBitmap = FrameToBitmap()
    }
}
