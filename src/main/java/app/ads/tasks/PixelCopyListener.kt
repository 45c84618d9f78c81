/*
 * Receives the result of a PixelCopy request and, on success, draws the copied bitmap onto the
 * shared canvas at the view's screen position. On every outcome it then stops the capture thread's
 * looper and reports success or failure to the callback.
 */
package app.ads.tasks

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.view.PixelCopy
import android.view.SurfaceView

class PixelCopyListener(
    private val callback: (Boolean) -> Unit,
    private val bitmap: Bitmap,
    private val canvas: Canvas,
    private val handler: Handler,
    private val view: SurfaceView,
    private val offset: IntArray
) : PixelCopy.OnPixelCopyFinishedListener {

    override fun onPixelCopyFinished(copyResult: Int) {
        if (copyResult == PixelCopy.SUCCESS) {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
            paint.isFilterBitmap = true
            val dstLeft = offset[0].toFloat()
            val dstTop = offset[1].toFloat()
            // The destination uses the view's size rather than the bitmap's, so any size
            // difference is scaled; offset holds the view's screen x and y.
            canvas.drawBitmap(
                bitmap,
                Rect(0, 0, bitmap.width, bitmap.height),
                RectF(dstLeft, dstTop, dstLeft + view.width, dstTop + view.height),
                paint
            )
        }
        // Runs for both outcomes and before the callback, so each capture's dedicated thread ends.
        handler.looper.quitSafely()
        callback.invoke(copyResult == PixelCopy.SUCCESS)
    }
}
