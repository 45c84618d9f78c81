/*
 * Redraws each non-base window into its own bitmap, fills red rectangles over the occluding views
 * found in it, and draws that bitmap into newOccludedBitmap at the window's position scaled by
 * scales.factor, then passes the result to the controller's processBitmap. Occluder rectangles are
 * cached in controller maps that outlive this call, keyed by view identity and by view class plus
 * window type. A per-class counter decides whether a window with nothing found or cached is
 * skipped or drawn bare. Each window runs inside its own try, so a failure drops only that window.
 */
package app.screenshot

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import capture.WindowView
import util.ViewBindings

/**
 * Screenshot masking and callback.
 */
class ScreenshotMasker(
    private val controller: ScreenshotController,
    private val windows: ArrayList<WindowView>,
    private val scales: ScaleFactors,
    private val screen: String,
    private val activity: Activity,
    private val callback: BitmapCallback
) {

    fun paintOccluders(newOccludedBitmap: Bitmap) {
        // Whether the screen has an occlusion route is passed to both collectors as their
        // displayed flag.
        val hasOcclusionRoute = controller.router.findOcclusionRoute(screen) != null
        for (window in windows) {
            try {
                // Windows of type 0 and base application windows are left as they are
                if (window.params.type == 0 ||
                    window.params.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) continue

                val view = window.view
                val viewRect = Rect(0, 0, view.width, view.height)
                if (viewRect.width() <= 0 || viewRect.height() <= 0) continue
                val ads = ArrayList<Rect>()
                val rwLoc = IntArray(2)
                view.getLocationInWindow(rwLoc)
                val winX = rwLoc[0]
                val winY = rwLoc[1]

                if (view is ViewGroup) {
                    // Child bounds are converted to the window's coordinates by subtracting the
                    // root's location, then clipped to the view. A rectangle lying wholly outside
                    // the view is dropped because intersect returns false.
                    for (occluder in controller.adEventSink.collectOccluders(view, null, emptyList(), visibleOnly = false, displayed = hasOcclusionRoute).second) {
                        val child = occluder.ref.get() ?: continue
                        if (child.visibility != View.VISIBLE || !child.isShown) continue
                        val childLoc = IntArray(2)
                        child.getLocationInWindow(childLoc)
                        val left = childLoc[0] - winX
                        val top = childLoc[1] - winY
                        val right = left + child.width
                        val bottom = top + child.height
                        val rect = Rect(left, top, right, bottom)
                        if (rect.intersect(viewRect)) ads.add(rect)
                    }
                } else {
                    val matchedViews = controller.adEventSink.collectViews(view, null, emptyList(), hasOcclusionRoute).second
                    // For a view that is not a group, any match covers the whole view.
                    if (matchedViews.isNotEmpty()) {
                        val rect = Rect(0, 0, view.width, view.height)
                        if (rect.intersect(viewRect)) ads.add(rect)
                    }
                }

                // Build per-window occluders cache and fallback behavior
                val windowKey = System.identityHashCode(view)
                val cls = view.javaClass.name + ":type=" + window.params.type
                // The identity cache is checked before the class cache, so a recreated view of the
                // same class and type inherits the last rectangles stored for that class.
                var cached: List<Rect> = controller.identityRects[windowKey] ?: controller.classRects[cls] ?: emptyList()
                if (ads.isEmpty() && cached.isEmpty()) {
                    // A missing count defaults to 1. The first empty pass for a class stores 0 and
                    // skips the window, and the next empty pass renders it bare. After a non-empty
                    // pass resets the count to 0, the next empty pass renders immediately.
                    val rem = (controller.emptyCounts[cls] ?: 1)
                    if (rem > 0) {
                        controller.emptyCounts[cls] = rem - 1
                        continue
                    }
                    // fallthrough to render without occluders after exceeding ticks
                } else {
                    // Occluders found or cached → reset consecutive empty counter
                    controller.emptyCounts[cls] = 0
                }

                // Draw window content into an offscreen bitmap and apply red overlay.
                val w = viewRect.width()
                val h = viewRect.height()
                val windowBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                val windowCanvas = Canvas(windowBmp)
                try { view.draw(windowCanvas) } catch (ignored: Throwable) {}
                // Freshly found occluders replace cached ones; cached rectangles are used only
                // when none were found in this pass.
                val toDraw = if (ads.isEmpty()) cached else ads
                if (toDraw.isNotEmpty()) {
                    val paint = Paint()
                    paint.color = Color.RED
                    paint.isAntiAlias = true
                    paint.style = Paint.Style.FILL
                    for (rect in toDraw) windowCanvas.drawRect(rect, paint)
                }
                // Paint the window bitmap onto the result at the window's scaled position
                val wx = window.bounds.left
                val wy = window.bounds.top
                val canvas = Canvas(newOccludedBitmap)
                // Example: bounds top 80 with factor 0.5 gives dy 40, and the scale that follows
                // halves the window bitmap drawn at that point.
                val dx = wx * scales.factor
                val dy = wy * scales.factor

                canvas.translate(dx, dy)
                canvas.scale(scales.factor, scales.factor)
                canvas.drawBitmap(windowBmp, 0f, 0f, null)
                // cache occlusion rects only when freshly computed
                if (ads.isNotEmpty()) {
                    // Both caches point to the same copy taken from this pass.
                    val adsCopy = ArrayList(ads)
                    controller.identityRects[windowKey] = adsCopy
                    controller.classRects[cls] = adsCopy
                }
            } catch (ignored: Throwable) {
            }
        }
        val isLandscape = ViewBindings.isLandscape(activity)
        controller.processBitmap(
            activity = activity,
            bm = newOccludedBitmap,
            callback = callback,
            scales = scales,
            screen = screen,
            windows = windows,
            landscape = isLandscape
        )
    }
}
