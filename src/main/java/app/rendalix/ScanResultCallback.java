/*
 * Handles a rect scan result from the page at most once. It parses the string into rects relative
 * to the root location and checks whether the layout is stable against the known map and both
 * locations. That verdict goes to the CaptureResultHandler, and a parse or check failure counts as
 * unstable.
 */
package app.rendalix;

import java.util.HashMap;

public final class ScanResultCallback implements android.webkit.ValueCallback<String> {
    public final SensitiveRectCapture engine;
    public final boolean[] done;
    public final int[] rootLocation;
    public final ViewLocation viewLocation;
    public final HashMap sensitiveViews;
    public final ViewLocation pendingViews;
    public final CaptureResultHandler resultHandler;

    public ScanResultCallback(SensitiveRectCapture sensitiveRectCapture, boolean[] zArr, int[] iArr, ViewLocation viewLocation, HashMap map, ViewLocation viewLocation2, CaptureResultHandler captureResultHandler) {
        this.engine = sensitiveRectCapture;
        this.done = zArr;
        this.rootLocation = iArr;
        this.viewLocation = viewLocation;
        this.sensitiveViews = map;
        this.pendingViews = viewLocation2;
        this.resultHandler = captureResultHandler;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(String str) {
        int[] iArr = this.rootLocation;
        ViewLocation viewLocation = this.viewLocation;
        HashMap map = this.sensitiveViews;
        ViewLocation viewLocation2 = this.pendingViews;
        CaptureResultHandler captureResultHandler = this.resultHandler;
        SensitiveRectCapture sensitiveRectCapture = this.engine;
        sensitiveRectCapture.getClass();
        // A call is ignored if the shared flag is already set, either by an earlier call or by
        // another holder, so the handler runs at most once per flag.
        if (!this.done[0]) {
            this.done[0] = true;
            try {
                captureResultHandler.onVerified(SensitiveRectCapture.isLayoutStable(map, sensitiveRectCapture.parseRects(str, iArr), viewLocation2, viewLocation));
            } catch (Throwable unused) {
                captureResultHandler.onVerified(false);
            }
        }
    }
}
