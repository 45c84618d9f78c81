/*
 * Finishes a capture once a stability check reports back. On false, it delivers the bitmap
 * directly at the stored quality. On true, it posts a DrawRectsFrameCallback, so the outlines are
 * drawn on the next frame with the same maps, location and scale.
 */
package app.rendalix;

import android.view.Choreographer;
import android.webkit.WebView;

import java.util.HashMap;

public final class CaptureResultHandler {
    public final SensitiveRectCapture engine;
    public final android.graphics.Bitmap bitmap;
    public final int quality;
    public final app.screenshot.ScreenshotMasker callback;
    public final android.view.Choreographer choreographer;
    public final WebView webView;
    public final HashMap sensitiveViews;
    public final HashMap pendingViews;
    public final ViewLocation viewLocation;
    public final float scale;

    public CaptureResultHandler(SensitiveRectCapture sensitiveRectCapture, android.graphics.Bitmap bitmap, int i, app.screenshot.ScreenshotMasker screenshotMasker, android.view.Choreographer choreographer, WebView webView, HashMap map, HashMap map2, ViewLocation viewLocation, float f3) {
        this.engine = sensitiveRectCapture;
        this.bitmap = bitmap;
        this.quality = i;
        this.callback = screenshotMasker;
        this.choreographer = choreographer;
        this.webView = webView;
        this.sensitiveViews = map;
        this.pendingViews = map2;
        this.viewLocation = viewLocation;
        this.scale = f3;
    }

    public final void onVerified(boolean z) {
        Choreographer.FrameCallback frameCallback;
        SensitiveRectCapture sensitiveRectCapture = this.engine;
        sensitiveRectCapture.getClass();
        android.graphics.Bitmap bitmap = this.bitmap;
        app.screenshot.ScreenshotMasker screenshotMasker = this.callback;
        // A false value covers both an unstable layout and a failed check, because
        // ScanResultCallback passes false when parsing or checking throws.
        if (!z) {
            SensitiveRectCapture.deliverBitmap(bitmap, this.quality, screenshotMasker);
            return;
        }
        // Drawing waits for a choreographer frame instead of running here; the draw step does not
        // use this handler's quality and delivers at 32 if it falls back.
        frameCallback = new DrawRectsFrameCallback(sensitiveRectCapture, this.webView, this.sensitiveViews, this.pendingViews, this.viewLocation, bitmap, this.scale, screenshotMasker);
        this.choreographer.postFrameCallback(frameCallback);
    }
}
