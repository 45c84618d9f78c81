/*
 * A plain holder for one capture's engine, shared flag, bitmap, quality and result callback, all
 * fixed at construction. Only the contents of the flag array can change afterwards.
 */
package app.rendalix;

import android.graphics.Bitmap;

import app.screenshot.ScreenshotMasker;

public final class CaptureState {
    public final SensitiveRectCapture engine;
    public final boolean[] done;
    public final Bitmap bitmap;
    public final int quality;
    public final ScreenshotMasker callback;

    public CaptureState(SensitiveRectCapture sensitiveRectCapture, boolean[] zArr, Bitmap bitmap, int i, ScreenshotMasker screenshotMasker) {
        this.engine = sensitiveRectCapture;
        this.done = zArr;
        this.bitmap = bitmap;
        this.quality = i;
        this.callback = screenshotMasker;
    }
}
