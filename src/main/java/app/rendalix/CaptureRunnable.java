/*
 * A posted task with two behaviours chosen by kind, both of which can end in a plain bitmap
 * delivery. The state field is a boolean array for kind 0 and a CaptureTimeout for any other kind.
 */
package app.rendalix;

public final class CaptureRunnable implements Runnable {
    public final int kind;
    public final SensitiveRectCapture engine;
    public final boolean[] done;
    public final Object state;
    public final android.graphics.Bitmap bitmap;
    public final int quality;
    public final app.screenshot.ScreenshotMasker callback;

    public CaptureRunnable(SensitiveRectCapture sensitiveRectCapture, boolean[] zArr, Object obj, android.graphics.Bitmap bitmap, int i, app.screenshot.ScreenshotMasker screenshotMasker, int i2) {
        this.kind = i2;
        this.engine = sensitiveRectCapture;
        this.done = zArr;
        this.state = obj;
        this.bitmap = bitmap;
        this.quality = i;
        this.callback = screenshotMasker;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                this.engine.getClass();
                // Kind 0 is a delayed guard. It delivers only if the first flag shows the capture
                // started and the second shows nothing has stopped it, then sets the second flag
                // so it fires at most once.
                if (this.done[0] && !((boolean[]) this.state)[0]) {
                    ((boolean[]) this.state)[0] = true;
                    SensitiveRectCapture.deliverBitmap(this.bitmap, this.quality, this.callback);
                    break;
                }
                break;
            default: {
                this.engine.getClass();
                // Any other kind claims the capture, cancels the timeout and delivers
                // unconditionally.
                this.done[0] = true;
                ((CaptureTimeout) this.state).cancel();
                SensitiveRectCapture.deliverBitmap(this.bitmap, this.quality, this.callback);
                break;
            }
        }
    }
}
