/*
 * Builds the masked screenshot for one capture after SensitiveRectCapture.captureScreenshot posts
 * it through WebView.post. If the WebView is no longer in the activity's view tree, the blank
 * bitmap goes straight to deliverBitmap. If a live ad view held by the ad manager is the WebView
 * itself or one of its ancestors, the WebView's whole area is filled red and handed to the masker
 * with no page scan. Otherwise it defines the page-side rectangle collector on window and hands
 * CaptureStarter both to a 300 ms delayed task and to the script's result callback.
 */
package app.rendalix

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.WebView
import app.ads.di.AdsServiceLocator
import app.screenshot.ScreenshotMasker
import ads.interstitial.TaskRunnable
import imaging.BitmapPainter
import config.MaskConfig
import java.lang.ref.WeakReference

/**
 * padding is used only on the no-WebView path, scale only for the red fill and for CaptureStarter,
 * and config only for whether it is null.
 */
class RendaLixTask(
    val helper: SensitiveRectCapture,
    val activity: Activity,
    val webViewRef: WeakReference<WebView>,
    val bitmap: Bitmap,
    val padding: Int,
    val callback: ScreenshotMasker,
    val webView: WebView,
    val scale: Float,
    val config: MaskConfig?
) : Runnable {

    override fun run() {
        val rootView = activity.findViewById<View>(android.R.id.content).rootView
        // Also false when the weak reference has been cleared, so a collected WebView takes the
        // direct delivery path.
        val hasWebView = SensitiveRectCapture.containsWebView(rootView, webViewRef)

        if (!hasWebView) {
            SensitiveRectCapture.deliverBitmap(bitmap, padding, callback)
        } else {
            var adInHierarchy = false
            try {
                // Creates the shared locator on first use so that the ad manager can be read from
                // it.
                if (AdsServiceLocator.instance == null) {
                    AdsServiceLocator.instance = AdsServiceLocator()
                }
                val adManager = AdsServiceLocator.instance!!.consentManager.adManager
                // For each tracked ad view still alive, this walks from the WebView up through its
                // parents and matches by identity. For example, an ad container two levels above
                // the WebView is found on the second parent step, and the outer loop then stops.
                for (viewRef in adManager) {
                    val adView = viewRef.weakView.get() as View? ?: continue
                    var current: View? = webView
                    while (current != null) {
                        if (current === adView) {
                            adInHierarchy = true
                            break
                        }
                        current = current.parent as? View
                    }
                    if (adInHierarchy) break
                }
            } catch (e: Throwable) {
                // Ignore any exception during ad check
            }

            if (adInHierarchy) {
                try {
                    val webLoc = IntArray(2)
                    webView.getLocationOnScreen(webLoc)
                    val rootLoc = IntArray(2)
                    activity.findViewById<View>(android.R.id.content).rootView.getLocationOnScreen(rootLoc)

                    // These are the WebView's offsets from the root view in unscaled pixels. The
                    // canvas scale below maps them into bitmap pixels. Example: WebView at (0,
                    // 200), root at (0, 0), size 1080x1500, scale 0.5 gives a red box from (0,
                    // 100) to (540, 850).
                    val left = (webLoc[0] - rootLoc[0])
                    val top = (webLoc[1] - rootLoc[1])
                    val right = left + webView.width
                    val bottom = top + webView.height

                    val canvas = Canvas(bitmap)
                    canvas.scale(scale, scale)

                    val paint = Paint().apply {
                        color = Color.RED
                        style = Paint.Style.FILL
                        isAntiAlias = false
                    }

                    canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
                    callback.paintOccluders(bitmap)
                } catch (e: Throwable) {
                    // If measuring or drawing fails, the bitmap goes to BitmapPainter with a 12 dp
                    // padding before delivery.
                    val safePadding = SensitiveRectCapture.dpToPx(webView.context, 12)
                    BitmapPainter.paint(bitmap, safePadding)
                    callback.paintOccluders(bitmap)
                }
            } else {
                // A single instance is shared by the timeout task and the script callback below.
                val captureTask = CaptureStarter(helper, bitmap, padding, callback, activity, webView, scale)

                // The script only defines the collector; collectSensitiveRects calls it later with
                // the WebView's screen position. The Kotlin Boolean is written in as the literal
                // true or false, so a non-null config collects every input, and null keeps
                // password, the listed text-like types and untyped inputs. Each box is its client
                // rect minus the visual viewport offset, times pinch scale and devicePixelRatio,
                // plus wx and wy. For example, left 10, offset 0, scale 1, ratio 3 and wx 0 give
                // 30. An element's data attribute is reused once set, so repeat scans give it the
                // same id.
                val js = "window.uxcamCollectSensitiveRects = function(wx, wy) {" +
                        "  var all = " + (config != null) + ";" +
                        "  var r = [];" +
                        "  var idCounter = 0;" +
                        "  function add(b, el) {" +
                        "    try {" +
                        "      var vt = {x:0, y:0};" +
                        "      if (window.visualViewport) {" +
                        "        vt.x = window.visualViewport.offsetLeft || 0;" +
                        "        vt.y = window.visualViewport.offsetTop || 0;" +
                        "      }" +
                        "      var s = window.visualViewport ? window.visualViewport.scale || 1 : 1;" +
                        "      var d = window.devicePixelRatio || 1;" +
                        "      var id = 'uxcam_' + (++idCounter);" +
                        "      if (!el.getAttribute('data-uxcam-id')) {" +
                        "        el.setAttribute('data-uxcam-id', id);" +
                        "      } else {" +
                        "        id = el.getAttribute('data-uxcam-id');" +
                        "      }" +
                        "      r.push({" +
                        "        id: id," +
                        "        type: arguments[2] || 'input'," +
                        "        rect: [" +
                        "          (b.left - vt.x) * s * d + wx," +
                        "          (b.top - vt.y) * s * d + wy," +
                        "          (b.right - vt.x) * s * d + wx," +
                        "          (b.bottom - vt.y) * s * d + wy" +
                        "        ]" +
                        "      });" +
                        "    } catch(e) {}" +
                        "  }" +
                        "  var i = document.getElementsByTagName('input');" +
                        "  for (var x = 0; x < i.length; x++) {" +
                        "    var t = (i[x].type || '').toLowerCase();" +
                        "    if (t === 'password' || all || " +
                        "        ['text','email','number','search','tel','url','datetime','datetime-local','month','week','time','color'].indexOf(t) >= 0 || " +
                        "        t === '') {" +
                        "      add(i[x].getBoundingClientRect(), i[x], 'input');" +
                        "    }" +
                        "  }" +
                        "  var ta = document.getElementsByTagName('textarea');" +
                        "  for (var x = 0; x < ta.length; x++) {" +
                        "    add(ta[x].getBoundingClientRect(), ta[x], 'input');" +
                        "  }" +
                        "  var e = document.querySelectorAll('[contenteditable],.input-field');" +
                        "  for (var x = 0; x < e.length; x++) {" +
                        "    add(e[x].getBoundingClientRect(), e[x], 'input');" +
                        "  }" +
                        "  var o = document.querySelectorAll('.uxcam-occlude');" +
                        "  for (var x = 0; x < o.length; x++) {" +
                        "    var isText = o[x].tagName && ['P','SPAN','DIV','H1','H2','H3','H4','H5','H6','LABEL','A','LI','TD','TH'].indexOf(o[x].tagName.toUpperCase()) >= 0;" +
                        "    add(o[x].getBoundingClientRect(), o[x], isText ? 'text' : 'occlude');" +
                        "  }" +
                        "  return JSON.stringify(r);" +
                        "};"

                // The same one-element array goes to both the delayed task and the result
                // callback, so a change made by either is visible to the other.
                val timeoutFlag = booleanArrayOf(false)
                Handler(Looper.getMainLooper()).postDelayed(
                    TaskRunnable(5, timeoutFlag, captureTask),
                    300L
                )

                // This evaluation only installs the function, and its result reaches
                // JsErrorCallback.
                webView.evaluateJavascript(js, JsErrorCallback(timeoutFlag, captureTask))
            }
        }
    }
}
