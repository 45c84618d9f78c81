/*
 * Bundles what one screenshot needs: the bitmap passed to the callback, the canvas drawn onto, the
 * sensitive rectangles to paint over, the activity, and weakly held surface views drawn in
 * separately.
 */
package app.screenshot2

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.view.SurfaceView

import app.delegates.ScreenshotCallback

import java.lang.ref.WeakReference

data class PixelCopyScreenshotConfig(
    val bitmap: Bitmap,
    val canvas: Canvas,
    val callback: ScreenshotCallback,
    val sensitiveViewCoordinates: List<RectF>,
    val context: Activity,
    val surfaceViewWeakReferenceList: List<WeakReference<SurfaceView>>
)
