/*
 * Publishes a captured bitmap to the controller's cache slots, rotated 90° when the activity is
 * landscape. It then passes the bitmap to the callback, after an optional null call and with its
 * own 90° rotation when rotate is set. The finally block releases the slots even if publishing or
 * the callback throws.
 */
package app.screenshot

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Matrix
import util.ViewBindings

class ResultDelivery(
    private val controller: ScreenshotController,
    private val bitmap: Bitmap,
    private val activity: Activity,
    private val callback: BitmapCallback,
    private val rotate: Boolean
) {
    fun deliver() {
        val cacheSlots = controller.cacheSlots
        try {
            // Publish to the cache slot, rotated by 90° in landscape
            if (!ViewBindings.isLandscape(activity)) {
                cacheSlots.publish(bitmap)
            } else {
                val cacheMatrix = Matrix()
                cacheMatrix.postRotate(90f)
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, cacheMatrix, true)
                cacheSlots.publish(Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, cacheMatrix, true))
            }
            // Unless skipOriginal is set, the callback receives null before it gets the final
            // image.
            if (!controller.settings.skipOriginal) callback.onBitmap(null)
            val finalSnap = if (rotate) {
                val rotateMatrix = Matrix()
                rotateMatrix.postRotate(90f)
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, rotateMatrix, true)
            } else {
                bitmap
            }
            callback.onBitmap(finalSnap)
        } finally {
            cacheSlots.release()
        }
    }
}
