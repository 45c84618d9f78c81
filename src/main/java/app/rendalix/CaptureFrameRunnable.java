/*
 * Runs one step of a masked screenshot. It claims the capture through the shared flag and cancels
 * the timeout, then measures where the WebView and its root sit on screen and merges tracked
 * rects. Next it asks the engine to collect sensitive rects, with a CaptureResultHandler that
 * finishes the job. If any step throws, it posts a DrawRectsFrameCallback instead, so the bitmap
 * is still delivered.
 */
package app.rendalix;

import android.view.View;
import android.webkit.WebView;

import app.screenshot.ScreenshotMasker;

import java.util.HashMap;

public final class CaptureFrameRunnable implements Runnable {
    public final SensitiveRectCapture engine;
    /**
     * This is a shared one-element array; setting index 0 tells every holder of the same array
     * that this capture has been taken over.
     */
    public final boolean[] done;
    public final CaptureTimeout retry;
    public final WebView webView;
    public final HashMap sensitiveViews;
    public final HashMap pendingViews;
    public final ViewLocation viewLocation;
    public final android.graphics.Bitmap bitmap;
    public final int quality;
    public final ScreenshotMasker callback;
    public final android.view.Choreographer choreographer;
    public final float scale;

    public CaptureFrameRunnable(SensitiveRectCapture sensitiveRectCapture, boolean[] zArr, CaptureTimeout captureTimeout, WebView webView, HashMap map, HashMap map2, ViewLocation viewLocation, android.graphics.Bitmap bitmap, int i, ScreenshotMasker screenshotMasker, android.view.Choreographer choreographer, float f3) {
        this.engine = sensitiveRectCapture;
        this.done = zArr;
        this.retry = captureTimeout;
        this.webView = webView;
        this.sensitiveViews = map;
        this.pendingViews = map2;
        this.viewLocation = viewLocation;
        this.bitmap = bitmap;
        this.quality = i;
        this.callback = screenshotMasker;
        this.choreographer = choreographer;
        this.scale = f3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        CaptureResultHandler captureResultHandler;
        WebView webView = this.webView;
        HashMap map = this.sensitiveViews;
        HashMap map2 = this.pendingViews;
        ViewLocation viewLocation = this.viewLocation;
        android.graphics.Bitmap bitmap = this.bitmap;
        int i = this.quality;
        ScreenshotMasker screenshotMasker = this.callback;
        android.view.Choreographer choreographer = this.choreographer;
        float f3 = this.scale;
        SensitiveRectCapture sensitiveRectCapture = this.engine;
        sensitiveRectCapture.getClass();
        // The flag is set and the timeout cancelled before anything can throw, so even a failed
        // run leaves the capture claimed.
        this.done[0] = true;
        this.retry.cancel();
        try {
            // Each array holds x at index 0 and y at index 1; the root position stays at 0,0 when
            // getRootView returns null.
            int[] iArr = new int[2];
            int[] iArr2 = new int[2];
            webView.getLocationOnScreen(iArr);
            View rootView = webView.getRootView();
            if (rootView != null) {
                rootView.getLocationOnScreen(iArr2);
            }
            ViewLocation viewLocation2 = new ViewLocation(webView, iArr, iArr2);
            // Rects are merged using both the earlier location and the fresh one, and the fresh
            // one is reused for collection below.
            SensitiveRectCapture.accumulateRects(map, map2, viewLocation, viewLocation2);
            try {
                captureResultHandler = new CaptureResultHandler(sensitiveRectCapture, bitmap, i, screenshotMasker, choreographer, webView, map, map2, viewLocation, f3);
                try {
                    sensitiveRectCapture.collectSensitiveRects(webView, map2, viewLocation, viewLocation2, captureResultHandler);
                    // On the success path, the handler later decides whether to draw outlines or
                    // deliver the plain bitmap.
                    return;
                } catch (Throwable unused) {
                }
            } catch (Throwable unused2) {
            }
            // This is reached when building the handler or collecting rects throws; the frame
            // callback draws whatever rects the maps already hold.
            android.view.Choreographer.FrameCallback drawRectsFrameCallback = new DrawRectsFrameCallback(sensitiveRectCapture, webView, map, map2, viewLocation, bitmap, f3, screenshotMasker);
            choreographer.postFrameCallback(drawRectsFrameCallback);
        } catch (Throwable unused3) {
            // The same fallback applies when measuring or merging throws.
            android.view.Choreographer.FrameCallback drawRectsFrameCallback2 = new DrawRectsFrameCallback(sensitiveRectCapture, webView, map, map2, viewLocation, bitmap, f3, screenshotMasker);
            choreographer.postFrameCallback(drawRectsFrameCallback2);
        }
    }
}
