/*
 * Receives the page's sensitive rect result and starts the frame-by-frame capture. It marks the
 * starter's flag done, parses the result into a map keyed by string, and gives each key an empty
 * list in a second map. It then arms a 1000 ms guard and posts a RetryFrameCallback on the main
 * choreographer. The guard and the frame loop share the stop and started flags.
 */
package app.rendalix;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import ads.interstitial.AdRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class SensitiveRectCallback implements ValueCallback<String> {
    public final SensitiveRectCapture engine;
    public final boolean[] done;
    public final int[] rootLocation;
    public final ViewLocation viewLocation;
    public final Activity activity;
    public final WebView webView;
    public final android.graphics.Bitmap bitmap;
    public final float scale;
    public final app.screenshot.ScreenshotMasker callback;
    public final int quality;

    public SensitiveRectCallback(SensitiveRectCapture sensitiveRectCapture, boolean[] zArr, int[] iArr, ViewLocation viewLocation, Activity activity, WebView webView, android.graphics.Bitmap bitmap, float f3, app.screenshot.ScreenshotMasker screenshotMasker, int i) {
        this.engine = sensitiveRectCapture;
        this.done = zArr;
        this.rootLocation = iArr;
        this.viewLocation = viewLocation;
        this.activity = activity;
        this.webView = webView;
        this.bitmap = bitmap;
        this.scale = f3;
        this.callback = screenshotMasker;
        this.quality = i;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(String str) {
        RetryFrameCallback retryFrameCallback;
        SensitiveRectCapture sensitiveRectCapture = this.engine;
        sensitiveRectCapture.getClass();
        // Setting this flag first prevents the 300 ms DeferredTask from also delivering the plain
        // bitmap.
        this.done[0] = true;
        HashMap map = sensitiveRectCapture.parseRects(str, this.rootLocation);
        HashMap map2 = new HashMap();
        boolean[] zArr = {false};
        boolean[] zArr2 = {false};
        Iterator it = map.keySet().iterator();
        while (it.hasNext()) {
            // Both maps start with the same keys, and the new map's lists start empty.
            map2.put((String) it.next(), new ArrayList());
        }
        // The argument order matters: zArr2, the started flag, becomes done and zArr, the stop
        // flag, becomes state. After one second, the guard delivers only if capture has started
        // and nothing has stopped it.
        new Handler(Looper.getMainLooper()).postDelayed(new CaptureRunnable(sensitiveRectCapture, zArr2, zArr, this.bitmap, this.quality, this.callback, 0), 1000L);
        // RetryFrameCallback reads this map and the two flags back as first, second and third.
        AdRepository adRepository = new AdRepository(map2, zArr, zArr2, 15);
        Choreographer choreographer = Choreographer.getInstance();
        retryFrameCallback = new RetryFrameCallback(sensitiveRectCapture, adRepository, this.webView, map, this.viewLocation, this.activity, this.bitmap, this.scale, this.callback, choreographer, this.quality);
        choreographer.postFrameCallback(retryFrameCallback);
    }
}
