/*
 * Receives a captured bitmap and, when the controller's scaling is on, draws padded red rectangles
 * for the current screen's route onto it, resizes it and passes it to the controller's
 * deliverBitmap; otherwise it forwards the bitmap unchanged. With scaling on, the route lookup and
 * optional preference record run first, and delivery happens inside the rectangles flow's
 * callback, so it occurs only when that flow invokes it.
 */
package app.screenshot

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import capture.WindowView
import prefs.PreferenceHelper
import route.ScreenshotSuccess
import util.ViewBindings

class MaskingCallback(
    private val controller: ScreenshotController,
    private val activity: Activity,
    private val callback: BitmapCallback,
    private val landscape: Boolean,
    private val windows: ArrayList<WindowView>,
    private val screen: String,
    private val scales: ScaleFactors,
    private val targetSize: Int
) : BitmapCallback {
    override fun onBitmap(bitmap: Bitmap?) {
        // A null capture ends here, so neither delivery path runs and the wrapped callback is not
        // called from this method.
        if (bitmap == null) return

        // Scale image so the height (landscape) or width (otherwise) equals targetSize
        if (controller.scaleEnabled) {
            val currentWidth = if (ViewBindings.isLandscape(activity)) bitmap.height.toFloat() else bitmap.width.toFloat()
            // Example: a portrait 1080x2340 capture with targetSize 720 gives a ratio of 720/1080
            // ≈ 0.667 and a 720x1560 scaled result.
            val ratio = targetSize.toFloat() / currentWidth

            // Red fill for the masked rectangles
            val paint = Paint()
            paint.color = Color.RED
            paint.style = Paint.Style.FILL
            val canvas = Canvas(bitmap)

            // Route for the current screen
            val tag = controller.router.findRoute(screen)
            if (tag is ScreenshotSuccess) {
                PreferenceHelper.record(tag)
            }

            controller.scaler.getScaledRectanglesFlow(tag).invoke { rectangles ->
                // Pad rectangles
                val gap = 8

                // Horizontal & vertical gap
                for (rect in rectangles) {
                    // Padding is three gaps on each side and one gap above and below, so
                    // (100,200,300,260) becomes (76,192,324,268). The rectangles are changed in
                    // place.
                    rect.left -= 3 * gap
                    rect.top -= gap
                    rect.right += 3 * gap
                    rect.bottom += gap

                    canvas.drawRect(rect, paint) // Red rectangles on original
                }

                // Scaled image marked with red rectangles
                val scaleWidth = (bitmap.width * ratio).toInt()
                val scaleHeight = (bitmap.height * ratio).toInt()
                val markedScaledBitmap = Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, false)

                controller.deliverBitmap(
                    activity = activity,
                    bm = markedScaledBitmap,
                    callback = callback,
                    scales = scales,
                    screen = screen,
                    windows = windows,
                    landscape = landscape
                )
            }
            return
        }

        // No scaling; just deliver raw bitmap
        controller.deliverBitmap(
            activity = activity,
            bm = bitmap,
            callback = callback,
            scales = scales,
            screen = screen,
            windows = windows,
            landscape = landscape
        )
    }
}
