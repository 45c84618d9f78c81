/*
 * Pairs a Bitmap with a long timestamp in final fields; neither value is checked.
 */
package mirror;

import android.graphics.Bitmap;

public final class ScreenFrame {
    public final Bitmap bitmap;
    public final long timestamp;

    public ScreenFrame(Bitmap bitmap, long timestamp) {
        this.bitmap = bitmap;
        this.timestamp = timestamp;
    }
}
