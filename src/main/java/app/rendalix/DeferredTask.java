/*
 * Serves two unrelated delayed jobs from one Runnable, told apart by the kind each constructor
 * sets. Kind 0 is the capture fallback, which delivers the plain bitmap only if the shared flag is
 * still false. Kind 1 forwards an int, two view groups and a callback to a static method on A8_2.
 * The fields are typed Object so both constructors can reuse them.
 */
package app.rendalix;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import app.screenshot.ScreenshotMasker;

import com.inmobi.media.A8_2;
import com.inmobi.media.r8;

public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object flags;
    public final Object bitmap;
    public final int quality;
    public final Object callback;

    public DeferredTask(SensitiveRectCapture sensitiveRectCapture, boolean[] zArr, Bitmap bitmap, int i, ScreenshotMasker screenshotMasker) {
        this.kind = 0;
        this.target = sensitiveRectCapture;
        this.flags = zArr;
        this.bitmap = bitmap;
        this.quality = i;
        this.callback = screenshotMasker;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ((SensitiveRectCapture) this.target).getClass();
                if (!((boolean[]) this.flags)[0]) {
                    SensitiveRectCapture.deliverBitmap((Bitmap) this.bitmap, this.quality, (ScreenshotMasker) this.callback);
                    return;
                }
                return;
            default:
                ViewGroup viewGroup = (ViewGroup) this.bitmap;
                r8 inMobiCallback = (r8) this.callback;
                // For kind 1, the field names do not describe the contents: flags holds the first
                // ViewGroup and bitmap holds the second.
                A8_2.a((A8_2) this.target, this.quality, (ViewGroup) this.flags, viewGroup, inMobiCallback);
                return;
        }
    }

    public DeferredTask(A8_2 inMobiTarget, int i, ViewGroup viewGroup, ViewGroup viewGroup2, r8 inMobiCallback) {
        this.kind = 1;
        this.target = inMobiTarget;
        this.quality = i;
        this.flags = viewGroup;
        this.bitmap = viewGroup2;
        this.callback = inMobiCallback;
    }
}
