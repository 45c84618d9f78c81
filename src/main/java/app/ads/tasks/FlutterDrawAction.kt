/*
 * Acts as the result callback for a pixel copy of a Flutter surface, passing a successful copy
 * straight on and otherwise drawing the Flutter renderer's current bitmap onto the shared canvas.
 * The fallback runs on the main thread, not on the copy handler's thread. On every fallback
 * outcome it quits the handler's looper before reporting to the original callback.
 */
package app.ads.tasks

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.os.Looper

import io.flutter.embedding.android.FlutterSurfaceView

// When PixelCopy fails on a Flutter surface, draws the renderer's own bitmap instead.
class FlutterDrawAction(
    private val view: FlutterSurfaceView,
    private val offset: IntArray,
    private val canvas: Canvas,
    private val handler: Handler,
    private val onResult: (Boolean) -> Unit
) : (Boolean) -> Unit {

    /**
     * The flag is the pixel copy result; on true, PixelCopyListener has already drawn the copy and
     * quit the looper, so only the report is left.
     */
    override fun invoke(booleanValue: Boolean) {
        val continuation = onResult
        if (booleanValue) {
            continuation.invoke(true)
        } else {
            Handler(Looper.getMainLooper()).post {
                drawFlutterFrame(view, offset, canvas, handler, continuation)
            }
        }
    }

    companion object {
        private fun drawFlutterFrame(
            view: FlutterSurfaceView,
            offset: IntArray,
            canvas: Canvas,
            handler: Handler,
            continuation: (Boolean) -> Unit
        ) {
            val renderer = view.attachedRenderer
            // Without a renderer, or while it shows no Flutter frame, there is nothing to draw,
            // but the looper must still be quit so the capture thread ends.
            if (renderer == null || !renderer.isDisplayingFlutterUi) {
                handler.looper.quitSafely()
                continuation.invoke(false)
                return
            }

            val bitmap = renderer.bitmap ?: run {
                handler.looper.quitSafely()
                continuation.invoke(false)
                return
            }
            val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
            paint.isFilterBitmap = true

            val viewWidth = view.width.toFloat()
            val viewHeight = view.height.toFloat()
            val offsetX = offset[0].toFloat()
            val offsetY = offset[1].toFloat()

            // Stretches the whole renderer bitmap over the view's on-screen rectangle; for
            // example, offset (0, 200) and a 1080x600 view give the destination (0, 200, 1080,
            // 800).
            canvas.drawBitmap(
                bitmap,
                Rect(0, 0, bitmap.width, bitmap.height),
                RectF(offsetX, offsetY, viewWidth + offsetX, viewHeight + offsetY),
                paint
            )

            handler.looper.quitSafely()
            continuation.invoke(true)
        }
    }
}
