/*
 * Finishes a PixelCopy screenshot. On success it reports the capture to the ads service locator
 * and draws the copied bitmap onto the config's canvas. Then, whether or not the copy succeeded, a
 * coroutine on the holder's payload context does several things in order: it draws each
 * still-reachable surface view onto the same canvas, draws overlays for the sensitive view
 * rectangles, fills those rectangles in red, adds debug rectangles and passes config.bitmap to the
 * callback. Any exception passes null instead. The copied bitmap is recycled on both paths, so no
 * one may use it afterwards.
 */
package app.screenshot2

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.PixelCopy

import app.ads.di.AdsServiceLocator
import app.ads.tasks.captureSurface
import app.holder.MultiTypeHolder
import app.core.DispatchHolder
import app.pager.PagerHost
import app.sensitive.SensitiveViewFinder
import app.util.logTag

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.coroutines.CoroutineContext

class PixelCopyFinishListener(private val bitmap: Bitmap, private val config: PixelCopyScreenshotConfig,private val host: MultiTypeHolder, private val activity: Activity) : PixelCopy.OnPixelCopyFinishedListener {
    override fun onPixelCopyFinished(copyResult: Int) {
        if (copyResult == PixelCopy.SUCCESS) {
            if (AdsServiceLocator.instance == null) {
                AdsServiceLocator.instance = AdsServiceLocator()
            }
            AdsServiceLocator.instance!!.onScreenshotCaptured()

            val startTime = System.currentTimeMillis()

            val src = Rect(0, 0, bitmap.width, bitmap.height)
            // src and dst are the same, so the bitmap is drawn unscaled at the canvas origin.
            val dst = Rect(
                0, 0,
                bitmap.width,
                bitmap.height
            )
            config.canvas.drawBitmap(bitmap, src, dst, null)

        } else {
            logTag(host)
        }

        // host.payload must be a CoroutineContext, or this cast throws outside the try block.
        CoroutineScope(host.payload as CoroutineContext).launch {
            try {

                // Surface views the garbage collector has already freed are skipped.
                config.surfaceViewWeakReferenceList.mapNotNull { it.get() }.forEach { view ->
                    PagerHost(view, config.canvas, host.payload as CoroutineContext).apply {
                        withContext(dispatcher) {
                            captureSurface(this@apply)
                        }
                    }
                }


                DispatchHolder(SensitiveViewFinder).apply {
                    drawOverlays(activity, config.canvas, config.sensitiveViewCoordinates)
                }


                val sensitiveCoordinates = config.sensitiveViewCoordinates
                if (sensitiveCoordinates.isNotEmpty()) {
                    val paint = Paint().apply {
                        color = Color.RED
                        strokeWidth = 3f  // Adjust thickness as per your requirement
                        style = Paint.Style.FILL
                    }
                    // Each rectangle is filled solid red, hiding what was drawn beneath it.
                    for (rect in sensitiveCoordinates) {
                        config.canvas.drawRect(rect, paint)
                    }
                    logTag(host)
                }

                MultiTypeHolder.drawDebugRects(host, config)

                // The callback receives config.bitmap, not the copied bitmap that is recycled on
                // the next line.
                config.callback.onResult(config.bitmap)

                bitmap.recycle()

            } catch (e: Exception) {
                logTag(this)
                // On any failure the callback gets null, and the copied bitmap is still recycled.
                config.callback.onResult(null)


                bitmap.recycle()
            }
        }
    }
}
