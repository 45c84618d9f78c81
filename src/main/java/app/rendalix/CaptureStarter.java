/*
 * Begins a masked capture once the page reports readiness. If the page is not ready, or the screen
 * positions cannot be read, the unmasked bitmap goes straight to delivery. Otherwise it calls a
 * page script with the WebView's on-screen position and arms a 300 ms fallback. A
 * SensitiveRectCallback then receives the script's result and takes over the capture.
 */
package app.rendalix;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import util.JsScriptBuilder;

public final class CaptureStarter {
    public final SensitiveRectCapture engine;
    public final android.graphics.Bitmap bitmap;
    public final int quality;
    public final app.screenshot.ScreenshotMasker callback;
    public final Activity activity;
    public final WebView webView;
    public final float scale;

    public CaptureStarter(SensitiveRectCapture sensitiveRectCapture, android.graphics.Bitmap bitmap, int i, app.screenshot.ScreenshotMasker screenshotMasker, Activity activity, WebView webView, float f3) {
        this.engine = sensitiveRectCapture;
        this.bitmap = bitmap;
        this.quality = i;
        this.callback = screenshotMasker;
        this.activity = activity;
        this.webView = webView;
        this.scale = f3;
    }

    public final void onPageReady(boolean z) {
        Activity activity = this.activity;
        WebView webView = this.webView;
        SensitiveRectCapture sensitiveRectCapture = this.engine;
        sensitiveRectCapture.getClass();
        android.graphics.Bitmap bitmap = this.bitmap;
        app.screenshot.ScreenshotMasker screenshotMasker = this.callback;
        int i = this.quality;
        if (!z) {
            SensitiveRectCapture.deliverBitmap(bitmap, i, screenshotMasker);
            return;
        }
        // These hold the x and y of the WebView and of the activity's content root, as
        // getLocationOnScreen fills them.
        int[] iArr = new int[2];
        int[] iArr2 = new int[2];
        try {
            webView.getLocationOnScreen(iArr);
            this.activity.findViewById(android.R.id.content).getRootView().getLocationOnScreen(iArr2);
        } catch (Throwable unused) {
            SensitiveRectCapture.deliverBitmap(bitmap, i, screenshotMasker);
            return;
        }
        ViewLocation viewLocation = new ViewLocation(webView, iArr, iArr2);
        // The builder starts with the WebView's x already appended; the y and the closing text are
        // passed to appendAndBuild to finish the call.
        String strH = JsScriptBuilder.appendAndBuild(iArr[1], ");", new StringBuilder("window.uxcamCollectSensitiveRects(").append(iArr[0]).append(", "));
        // The result callback sets this shared flag. If it is still false after 300 ms,
        // DeferredTask delivers the plain bitmap.
        boolean[] zArr = {false};
        new Handler(Looper.getMainLooper()).postDelayed(new DeferredTask(sensitiveRectCapture, zArr, bitmap, i, screenshotMasker), 300L);
        webView.evaluateJavascript(strH, new SensitiveRectCallback(sensitiveRectCapture, zArr, iArr2, viewLocation, activity, webView, bitmap, this.scale, screenshotMasker, i));
    }
}
