/*
 * Masks sensitive page content in a WebView screenshot. captureScreenshot sizes a blank bitmap and
 * posts RendaLixTask, and the rectangles the page reports come back as JSON that parseRects turns
 * into padded boxes keyed by element id. collectSensitiveRects reruns the page collector with a
 * 100 ms delayed task that shares a flag with its result callback. captureWithPixelCopy copies the
 * window into the bitmap and picks a frame or fallback runnable. The static helpers move boxes
 * between viewport states, compare two scans for stability, merge boxes per id and deliver the
 * bitmap.
 */
package app.rendalix

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.ads.di.AdsServiceLocator
import app.screenshot.ScreenshotMasker
import ads.interstitial.TaskRunnable
import imaging.BitmapPainter
import config.MaskConfig
import bitmaputil.ScreenshotBitmapUtil
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.sqrt
import org.json.JSONArray
import org.json.JSONException

class SensitiveRectCapture {

    /**
     * These paddings are in pixels and stay 0 until captureScreenshot sets them, and parseRects
     * reads them, so a capture must start before parsing.
     */
    var defaultPadding = 0
    var textPadding = 0
    var occludePadding = 0

    companion object {
        @JvmField
        val OCCLUDE_PAINT: Paint = Paint().apply {
            color = Color.RED
            style = Paint.Style.FILL
            isAntiAlias = false
        }

        @JvmStatic
        fun dpToPx(context: Context?, dp: Int): Int {
            if (context == null) return dp
            val density: Float = context.resources.displayMetrics.density
            return ceil((dp * density).toDouble()).toInt()
        }

        @JvmStatic
        fun accumulateRects(
            result: HashMap<String, MutableList<RectF>>,
            rects: HashMap<String, BoundsHolder>,
            scale: ViewOffset,
            viewport: ViewOffset
        ) {
            // Every key in rects must already exist in result; a missing key makes the !! throw.
            // Each box is moved from the scale state into the viewport state before it is
            // appended.
            for ((key, value) in rects) {
                val transformed = transformRect(value.bounds, scale, viewport)
                result[key]!!.add(transformed)
            }
        }

        @JvmStatic
        fun containsWebView(view: View?, webViewRef: WeakReference<WebView>?): Boolean {
            if (view == null || webViewRef == null || webViewRef.get() == null) return false
            if (view === webViewRef.get()) return true
            if (view is ViewGroup) {
                val count = view.childCount
                for (i in 0 until count) {
                    if (containsWebView(view.getChildAt(i), webViewRef)) return true
                }
            }
            return false
        }

        @JvmStatic
        fun deliverBitmap(bitmap: Bitmap?, quality: Int, callback: ScreenshotMasker) {
            try {
                if (AdsServiceLocator.instance == null) {
                    AdsServiceLocator.instance = AdsServiceLocator()
                }
                val store = AdsServiceLocator.instance!!.settings()
                val preloaded = store.cachedBitmap as Bitmap?
                if (preloaded != null && !preloaded.isRecycled) {
                    store.consumeBitmap(preloaded)
                    callback.paintOccluders(preloaded)
                } else if (bitmap != null && !bitmap.isRecycled) {
                    BitmapPainter.paint(bitmap, quality)
                    callback.paintOccluders(bitmap)
                } else {
                    callback.paintOccluders(null)
                }
            } catch (ignored: Throwable) {
                try {
                    callback.paintOccluders(bitmap)
                } catch (e2: Throwable) {
                }
            }
        }

        @JvmStatic
        fun transformRect(rect: RectF, fromVpt: ViewOffset, toVpt: ViewOffset): RectF {
            val dx = toVpt.scrollX - fromVpt.scrollX
            val dy = toVpt.scrollY - fromVpt.scrollY
            val dpx = toVpt.offsetX - fromVpt.offsetX
            val dpy = toVpt.offsetY - fromVpt.offsetY
            val scaleRatio = toVpt.scale / fromVpt.scale
            val result = RectF(rect)
            result.offset(-dx, -dy)
            result.offset(dpx, dpy)
            if (scaleRatio != 1.0f) {
                val cx = result.centerX()
                val cy = result.centerY()
                val w = result.width() * scaleRatio
                val h = result.height() * scaleRatio
                result.left = cx - w / 2.0f
                result.top = cy - h / 2.0f
                result.right = result.left + w
                result.bottom = result.top + h
            }
            return result
        }

        @JvmStatic
        fun isLayoutStable(
            rectA: HashMap<String, BoundsHolder>,
            rectB: HashMap<String, BoundsHolder>,
            vptA: ViewOffset,
            vptB: ViewOffset
        ): Boolean {
            if (rectA.size != rectB.size) return false
            if (abs((vptB.scale / vptA.scale) - 1.0f) > 0.25f) return false

            var displaced = 0
            var total = 0
            for ((key, holder) in rectA) {
                total++
                val otherHolder = rectB[key] ?: return false
                // Mapping A from vptA to vptA leaves it unchanged, so B is compared in A's
                // viewport.
                val rectATransformed = transformRect(holder.bounds, vptA, vptA)
                val rectBTransformed = transformRect(otherHolder.bounds, vptB, vptA)
                val dx = rectBTransformed.centerX() - rectATransformed.centerX()
                val dy = rectBTransformed.centerY() - rectATransformed.centerY()
                val distance = sqrt((dx * dx + dy * dy).toDouble()).toFloat()
                val intersection = RectF()
                val iou = if (intersection.setIntersect(rectATransformed, rectBTransformed)) {
                    val intersectionArea = intersection.width() * intersection.height()
                    val areaA = rectATransformed.width() * rectATransformed.height()
                    val areaB = rectBTransformed.width() * rectBTransformed.height()
                    val unionArea = (areaA + areaB) - intersectionArea
                    if (unionArea <= 0.0f) 0.0f else intersectionArea / unionArea
                } else 0.0f
                if (distance > 50.0f) displaced++
                if (iou < 0.5f) return false
            }
            // With 10 boxes, 3 displaced gives 0.3, which passes, while 4 fails. Two empty maps
            // give 0/0 = NaN, which is not above 0.3, so the result is true.
            return !((displaced.toFloat() / total.toFloat()) > 0.3f)
        }

        @JvmStatic
        fun mergeRects(boundsMap: HashMap<String, MutableList<RectF>>): ArrayList<Rect> {
            val result = ArrayList<Rect>()
            for (entry in boundsMap.entries) {
                val list = entry.value
                if (list.isEmpty()) continue

                var left = Float.POSITIVE_INFINITY
                var top = Float.POSITIVE_INFINITY
                var right = Float.NEGATIVE_INFINITY
                var bottom = Float.NEGATIVE_INFINITY

                for (r in list) {
                    left = minOf(left, r.left)
                    top = minOf(top, r.top)
                    right = maxOf(right, r.right)
                    bottom = maxOf(bottom, r.bottom)
                }

                if (!left.isInfinite()) {
                    result.add(
                        Rect(
                            floor(left.toDouble()).toInt(),
                            floor(top.toDouble()).toInt(),
                            ceil(right.toDouble()).toInt(),
                            ceil(bottom.toDouble()).toInt()
                        )
                    )
                }
            }
            return result
        }
    }

    fun captureScreenshot(
        activity: Activity?,
        webViewRef: WeakReference<WebView>?,
        config: MaskConfig?,
        callback: ScreenshotMasker
    ) {
        // With no target, deliverBitmap still runs with no bitmap, so the callback can receive a
        // cached bitmap or null.
        if (activity == null || webViewRef == null || webViewRef.get() == null) {
            try { deliverBitmap(null, 0, callback) } catch (ignored: Throwable) {}
            return
        }

        val webView = webViewRef.get()!!
        val ctx = webView.context
        defaultPadding = dpToPx(ctx, 9)
        textPadding = dpToPx(ctx, 18)
        occludePadding = dpToPx(ctx, 18)

        val bitmapUtil = ScreenshotBitmapUtil.getInstance()
        val metrics = activity.resources.displayMetrics
        val width: Int
        val height: Int
        // In landscape the portrait dimensions are swapped so that the bitmap matches the screen's
        // orientation.
        if (metrics.widthPixels > metrics.heightPixels) {
            width = bitmapUtil.portraitHeight
            height = bitmapUtil.portraitWidth
        } else {
            width = bitmapUtil.portraitWidth
            height = bitmapUtil.portraitHeight
        }

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val scale = ScreenshotBitmapUtil.getInstance().scale
        val padding = dpToPx(webView.context, 12)

        // Posting to the WebView queues the work on its thread, after any pending layout.
        webView.post(RendaLixTask(this, activity, webViewRef, bitmap, padding, callback, webView, scale, config))
    }

    fun parseRects(json: String?, offsets: IntArray): HashMap<String, BoundsHolder> {
        val result = HashMap<String, BoundsHolder>()
        // Anything of two characters or fewer, such as [] or an empty quoted string, yields an
        // empty map.
        if (json == null || json.length <= 2) return result

        var raw: String = json
        val array: JSONArray
        try {
            // The result of evaluateJavascript is a JSON-encoded string, so it is unquoted and
            // unescaped first: "[{\"id\":\"a\"}]" becomes [{"id":"a"}].
            if (raw.startsWith("\"") && raw.endsWith("\"")) {
                raw = raw.substring(1, raw.length - 1).replace("\\\"", "\"").replace("\\\\", "\\")
            }
            array = JSONArray(raw)
        } catch (e: JSONException) {
            return result
        }

        for (i in 0 until array.length()) {
            try {
                val entry = array.getJSONObject(i)
                val id = entry.getString("id")
                val type = entry.optString("type", "input")
                val rectArr = entry.getJSONArray("rect")
                // Entries that have a bad shape or a short rect are skipped one by one, not the
                // whole array.
                if (rectArr.length() < 4) continue

                // offsets[0] is subtracted from x and offsets[1] from y, moving page-reported
                // screen coordinates into the caller's frame.
                val left = (rectArr.getDouble(0) - offsets[0]).toFloat()
                val top = (rectArr.getDouble(1) - offsets[1]).toFloat()
                val right = (rectArr.getDouble(2) - offsets[0]).toFloat()
                val bottom = (rectArr.getDouble(3) - offsets[1]).toFloat()

                val bounds = RectF(left, top, right, bottom)
                // The type set by the script selects the outward padding: text and occlude use the
                // larger value, and anything else uses the default.
                val padding = when (type) {
                    "text" -> textPadding
                    "occlude" -> occludePadding
                    else -> defaultPadding
                }

                val padded = RectF(
                    bounds.left - padding,
                    bounds.top - padding,
                    bounds.right + padding,
                    bounds.bottom + padding
                )
                // A duplicate id keeps the later entry.
                result[id] = BoundsHolder(padded)
            } catch (ignored: JSONException) {}
        }
        return result
    }

    fun captureWithPixelCopy(
        activity: Activity,
        webView: WebView,
        bitmap: Bitmap,
        widgetBoundsId: HashMap<String, MutableList<RectF>>,
        widgetBoundsX: HashMap<String, MutableList<RectF>>,
        anchor: ViewOffset,
        pixelRatio: Float,
        callback: ScreenshotMasker,
        choreographer: Choreographer,
        fence: BooleanArray,
        padding: Int
    ) {
        // The gate and both runnables share fence, bitmap and callback. The fallback's constructor
        // takes 1 as its last argument.
        val innerCallback = CaptureState(this, fence, bitmap, padding, callback)
        val gate = ChoreographerGate(choreographer, innerCallback)
        val task = CaptureFrameRunnable(
            this, fence, gate, webView, widgetBoundsId, widgetBoundsX,
            anchor, bitmap, padding, callback, choreographer, pixelRatio
        )
        val fallback = CaptureRunnable(this, fence, gate, bitmap, padding, callback, 1)

        var pixelCopySuccess = false
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                val currentWindow = activity.window
                if (currentWindow != null && !bitmap.isRecycled) {
                    val handler = Handler(Looper.getMainLooper())
                    PixelCopy.request(currentWindow, bitmap, PixelCopyCallback(0, task, fallback), handler)
                    // This marks only that the request was issued; the copy's outcome is reported
                    // later to PixelCopyCallback on the main looper.
                    pixelCopySuccess = true
                }
            } catch (e: Throwable) {}
        }

        // Below API 26, with no window, with a recycled bitmap or when the request throws, the
        // fallback runs at once on this thread.
        if (!pixelCopySuccess) {
            try { fallback.run() } catch (e: Throwable) {}
        }
    }

    fun collectSensitiveRects(
        webView: WebView,
        widgetBoundsId: HashMap<String, MutableList<RectF>>,
        anchorA: ViewOffset,
        anchorB: ViewOffset,
        callback: CaptureResultHandler
    ) {
        try {
            val loc = IntArray(2)
            val rootLoc = IntArray(2)
            webView.getLocationOnScreen(loc)
            webView.rootView.getLocationOnScreen(rootLoc)

            // The collector must already be defined on window by RendaLixTask; the WebView's
            // screen position becomes wx and wy.
            val js = "window.uxcamCollectSensitiveRects(" + loc[0] + ", " + loc[1] + ");"
            // The one-element fence is shared by the 100 ms delayed task and ScanResultCallback,
            // so a change made by either is visible to the other.
            val fence = booleanArrayOf(false)

            Handler(Looper.getMainLooper()).postDelayed(
                TaskRunnable(4, fence, callback),
                100L
            )

            webView.evaluateJavascript(js, ScanResultCallback(this, fence, rootLoc, anchorB, widgetBoundsId, anchorA, callback))
        } catch (ignored: Throwable) {
            // Any failure before the script is sent reports the scan as unverified.
            callback.onVerified(false)
        }
    }
}
