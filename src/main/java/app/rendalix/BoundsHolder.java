/*
 * Holds one RectF reference in a final field and has no behaviour of its own.
 */
package app.rendalix;

import android.graphics.RectF;

public final class BoundsHolder {
    public final RectF bounds;

    public BoundsHolder(RectF rectF) {
        this.bounds = rectF;
    }
}
