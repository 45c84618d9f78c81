/*
 * Receives a script result, marks the shared flag done, and reports readiness to the
 * CaptureStarter. The page counts as ready only when the result is non-null and does not contain
 * the text error.
 */
package app.rendalix;

import android.webkit.ValueCallback;

public final class JsErrorCallback implements ValueCallback<String> {
    public final boolean[] done;
    public final CaptureStarter starter;

    public JsErrorCallback(boolean[] zArr, CaptureStarter captureStarter) {
        this.done = zArr;
        this.starter = captureStarter;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(String str) {
        this.done[0] = true;
        this.starter.onPageReady((str == null || str.contains("error")) ? false : true);
    }
}
