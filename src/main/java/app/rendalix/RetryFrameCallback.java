/*
 * Drives a capture one choreographer frame at a time, reposting itself. Frames 1 to 3 re-measure
 * the WebView and merge rects. On frame 3 it also sets the started flag and calls
 * captureWithPixelCopy. Later frames keep merging until the stop flag is set, and the loop gives
 * up after 300 frames. The AdRepository carries the shared state: the rect map first, then the
 * stop flag, then the started flag.
 */
package app.rendalix;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.webkit.WebView;

import ads.interstitial.AdRepository;

import java.util.HashMap;

public final class RetryFrameCallback implements android.view.Choreographer.FrameCallback {
    public final SensitiveRectCapture engine;
    public final AdRepository frameState;
    public final WebView webView;
    public final HashMap sensitiveViews;
    public final ViewLocation viewLocation;
    public final Activity activity;
    public final android.graphics.Bitmap bitmap;
    public final float scale;
    public final app.screenshot.ScreenshotMasker callback;
    public final android.view.Choreographer choreographer;
    public final int quality;
    /**
     * Counts doFrame calls on this instance and is never reset, so each instance serves one
     * capture.
     */
    public int frameCount;

    public RetryFrameCallback(SensitiveRectCapture sensitiveRectCapture, AdRepository adRepository, WebView webView, HashMap map, ViewLocation viewLocation, Activity activity, android.graphics.Bitmap bitmap, float f3, app.screenshot.ScreenshotMasker screenshotMasker, android.view.Choreographer choreographer, int i) {
        this.engine = sensitiveRectCapture;
        this.frameState = adRepository;
        this.webView = webView;
        this.sensitiveViews = map;
        this.viewLocation = viewLocation;
        this.activity = activity;
        this.bitmap = bitmap;
        this.scale = f3;
        this.callback = screenshotMasker;
        this.choreographer = choreographer;
        this.quality = i;
        this.frameCount = 0;
    }

    @Override // android.view.Choreographer.FrameCallback
    public final void doFrame(long j2) {
        app.screenshot.ScreenshotMasker screenshotMasker = this.callback;
        android.graphics.Bitmap bitmap = this.bitmap;
        android.view.Choreographer choreographer = this.choreographer;
        SensitiveRectCapture sensitiveRectCapture = this.engine;
        int i = this.frameCount + 1;
        this.frameCount = i;
        AdRepository adRepository = this.frameState;
        boolean[] zArr = (boolean[]) adRepository.second;
        // Past 300 frames, about five seconds at 60 frames per second, the stop flag is set and no
        // further frame is posted.
        if (i > 300) {
            zArr[0] = true;
            return;
        }
        // Once the stop flag is set, which the 1000 ms CaptureRunnable guard can also do, every
        // frame after the fourth returns at once.
        if (zArr[0] && i > 4) {
            return;
        }
        WebView webView = this.webView;
        try {
            Paint paint = SensitiveRectCapture.outlinePaint;
            sensitiveRectCapture.getClass();
            int[] iArr = new int[2];
            int[] iArr2 = new int[2];
            webView.getLocationOnScreen(iArr);
            View rootView = webView.getRootView();
            if (rootView != null) {
                rootView.getLocationOnScreen(iArr2);
            }
            ViewLocation viewLocation = new ViewLocation(webView, iArr, iArr2);
            int i2 = this.frameCount;
            HashMap map = (HashMap) adRepository.first;
            HashMap map2 = this.sensitiveViews;
            ViewLocation viewLocation2 = this.viewLocation;
            Activity activity = this.activity;
            float f3 = this.scale;
            android.view.Choreographer choreographer2 = this.choreographer;
            int i3 = this.quality;
            // Frames 1 and 2 only merge rects. Frame 3 merges and then sets the started flag
            // before captureWithPixelCopy, which lets the 1000 ms guard see that capture began.
            if (i2 == 1) {
                SensitiveRectCapture.accumulateRects(map, map2, viewLocation2, viewLocation);
            } else if (i2 == 2) {
                SensitiveRectCapture.accumulateRects(map, map2, viewLocation2, viewLocation);
            } else if (i2 == 3) {
                SensitiveRectCapture.accumulateRects(map, map2, viewLocation2, viewLocation);
                ((boolean[]) adRepository.third)[0] = true;
                sensitiveRectCapture.captureWithPixelCopy(activity, webView, bitmap, map, map2, viewLocation2, f3, screenshotMasker, choreographer2, zArr, i3);
            } else if (i2 > 3 && !zArr[0]) {
                SensitiveRectCapture.accumulateRects(map, map2, viewLocation2, viewLocation);
            }
            // The callback reposts while not stopped, and on frames 1 to 3 it reposts regardless
            // of the flag.
            if (!zArr[0] || this.frameCount < 4) {
                choreographer.postFrameCallback(this);
            }
        } catch (Throwable unused2) {
            // An error in the first three frames stops the loop and delivers the plain bitmap at
            // once. A later error just retries on the next frame unless the loop is stopped.
            int i4 = this.frameCount;
            Paint paint2 = SensitiveRectCapture.outlinePaint;
            sensitiveRectCapture.getClass();
            if (i4 <= 3) {
                zArr[0] = true;
                SensitiveRectCapture.deliverBitmap(bitmap, this.quality, screenshotMasker);
            } else if (zArr[0]) {
            } else {
                choreographer.postFrameCallback(this);
            }
        }
    }
}
