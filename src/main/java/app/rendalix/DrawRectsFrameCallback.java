/*
 * Finishes a capture on a choreographer frame. It re-measures the WebView and its root, merges
 * rects for the new position, and draws every collected rect onto the bitmap with the shared
 * outline paint at the capture scale. It then hands the bitmap to the masker. When no rects exist
 * it delivers without drawing, and failures fall back to delivery rather than dropping the result.
 */
package app.rendalix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Choreographer;
import android.view.View;
import android.webkit.WebView;

import app.screenshot.ScreenshotMasker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class DrawRectsFrameCallback implements Choreographer.FrameCallback {
    public final SensitiveRectCapture engine;
    public final WebView webView;
    public final HashMap sensitiveViews;
    public final HashMap pendingViews;
    public final ViewLocation viewLocation;
    public final Bitmap bitmap;
    public final float scale;
    public final ScreenshotMasker callback;

    public DrawRectsFrameCallback(SensitiveRectCapture sensitiveRectCapture, WebView webView, HashMap map, HashMap map2, ViewLocation viewLocation, Bitmap bitmap, float f3, ScreenshotMasker screenshotMasker) {
        this.engine = sensitiveRectCapture;
        this.webView = webView;
        this.sensitiveViews = map;
        this.pendingViews = map2;
        this.viewLocation = viewLocation;
        this.bitmap = bitmap;
        this.scale = f3;
        this.callback = screenshotMasker;
    }

    @Override // android.view.Choreographer.FrameCallback
    public final void doFrame(long j2) {
        HashMap map = this.sensitiveViews;
        SensitiveRectCapture sensitiveRectCapture = this.engine;
        WebView webView = this.webView;
        // Measuring and merging are best effort; if they fail, drawing still proceeds with the
        // rects already stored.
        try {
            int[] iArr = new int[2];
            int[] iArr2 = new int[2];
            webView.getLocationOnScreen(iArr);
            View rootView = webView.getRootView();
            if (rootView != null) {
                rootView.getLocationOnScreen(iArr2);
            }
            ViewLocation viewLocation = new ViewLocation(webView, iArr, iArr2);
            HashMap map2 = this.pendingViews;
            ViewLocation viewLocation2 = this.viewLocation;
            Paint paint = SensitiveRectCapture.outlinePaint;
            sensitiveRectCapture.getClass();
            SensitiveRectCapture.accumulateRects(map, map2, viewLocation2, viewLocation);
        } catch (Throwable unused) {
        }
        float f3 = this.scale;
        Paint paint2 = SensitiveRectCapture.outlinePaint;
        sensitiveRectCapture.getClass();
        Bitmap bitmap = this.bitmap;
        ScreenshotMasker screenshotMasker = this.callback;
        try {
            Iterator it = map.values().iterator();
            // Stops at the first view that has rects; if none has any, finish here
            do {
                if (!it.hasNext()) {
                    // If no view had rects, a non-empty map goes through deliverBitmap at quality
                    // 32, while an empty map hands the bitmap to the masker unchanged.
                    if (!map.isEmpty()) {
                        SensitiveRectCapture.deliverBitmap(bitmap, 32, screenshotMasker);
                        return;
                    }
                    screenshotMasker.onBitmapReady(bitmap);
                    return;
                }
            } while (((List) it.next()).isEmpty());
            // Even after a non-empty list is found, the flattened result is checked again, and an
            // empty result is treated like the no-rect case.
            ArrayList list = SensitiveRectCapture.collectRects(map);
            if (list.isEmpty()) {
                SensitiveRectCapture.deliverBitmap(bitmap, 32, screenshotMasker);
                return;
            }
            try {
                Canvas canvas = new Canvas(bitmap);
                // Coordinates are multiplied by the scale when drawn; for example, at scale 0.5 a
                // rect at 200,400 lands at 100,200 on the bitmap.
                canvas.scale(f3, f3);
                for (Rect rect : (ArrayList<Rect>) list) {
                    // Null entries are skipped without stopping the loop.
                    if (rect == null) {
                        continue;
                    }
                    canvas.drawRect(rect, SensitiveRectCapture.outlinePaint);
                }
            } catch (Throwable unused2) {
            }
            // A drawing failure is swallowed above, so the masker still gets the bitmap, possibly
            // with only some rects drawn.
            screenshotMasker.onBitmapReady(bitmap);
        } catch (Throwable unused3) {
            // If anything above throws, the bitmap is delivered at quality 32. If that also fails,
            // it goes straight to the masker, and a failure there is dropped.
            try {
                SensitiveRectCapture.deliverBitmap(bitmap, 32, screenshotMasker);
            } catch (Throwable unused4) {
                try {
                    screenshotMasker.onBitmapReady(bitmap);
                } catch (Throwable unused5) {
                }
            }
        }
    }
}
