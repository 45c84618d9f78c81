/*
 * Captures a SurfaceView into a bitmap and draws it onto a caller's canvas at the view's screen
 * position. captureView starts a new HandlerThread for each capture and checks the surface on that
 * thread. PixelCopyTask is then posted to the view's thread to issue the copy. The result comes
 * back on the handler thread through PixelCopyListener and, for Flutter views, FlutterDrawAction.
 * Every path shown ends by quitting that thread's looper and calling the result callback.
 */
package app.ads.tasks

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.HandlerThread
import android.view.SurfaceView

import io.flutter.embedding.android.FlutterSurfaceView

import reporting.ErrorReporter

class SurfaceSnapshotDrawer {

    /**
     * A surface counts as ready only when the holder and its Surface exist and the Surface is
     * valid; any exception counts as not ready.
     */
    fun isSurfaceReady(view: SurfaceView): Boolean {
        return try {
            val holder = view.holder ?: return false
            val surface = holder.surface ?: return false
            surface.isValid
        } catch (e: Exception) {
            ErrorReporter.report(this)
            e.message
            false
        }
    }

    fun captureView(view: SurfaceView, canvas: Canvas, onResult: (Boolean) -> Unit) {
        val offset = IntArray(2)
        view.getLocationOnScreen(offset)
        // createBitmap throws for a zero or negative width or height, and this call sits outside
        // the try, so such an exception reaches the caller.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)

        // A new thread for each capture; every exit path must quit its looper or the thread stays
        // alive.
        val thread = HandlerThread("SurfaceSnapshotDrawer-PixelCopy").apply { start() }
        val handler = Handler(thread.looper)

        try {
            handler.post { copyViewOnHandler(view, bitmap, canvas, offset, handler, onResult) }
        } catch (e: Exception) {
            ErrorReporter.report(this)
            e.message
            handler.looper.quitSafely()
            onResult.invoke(false)
        }
    }

    fun requestPixelCopy(
        callback: (Boolean) -> Unit,
        bitmap: Bitmap,
        canvas: Canvas,
        handler: Handler,
        view: SurfaceView,
        offset: IntArray
    ) {
        if (!isSurfaceReady(view)) {
            ErrorReporter.report(this)
            handler.looper.quitSafely()
            callback.invoke(false)
            return
        }
        // The request is issued on the view's thread while its result still arrives on the
        // handler's thread.
        view.post(PixelCopyTask(callback, bitmap, canvas, handler, view, offset))
    }

    private fun copyViewOnHandler(
        view: SurfaceView,
        bitmap: Bitmap,
        canvas: Canvas,
        offset: IntArray,
        handler: Handler,
        onResult: (Boolean) -> Unit
    ) {
        if (!isSurfaceReady(view)) {
            ErrorReporter.report(this)
            handler.looper.quitSafely()
            onResult.invoke(false)
            return
        }

        // Class names must match exactly, so a subclass of FlutterSurfaceView takes the plain path
        // without the renderer fallback.
        if (FlutterSurfaceView::class.java.name == view.javaClass.name) {
            val flutterView = view as FlutterSurfaceView
            requestPixelCopy(
                FlutterDrawAction(flutterView, offset, canvas, handler, onResult),
                bitmap,
                canvas,
                handler,
                flutterView,
                offset
            )
        } else {
            requestPixelCopy(onResult, bitmap, canvas, handler, view, offset)
        }
    }
}
