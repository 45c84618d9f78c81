/*
 * Defers a call that applies one byte to a target object: kind 0 casts the target to D0_2 and
 * calls C0_2.a, any other kind casts it to Fe and calls Fe.a.
 */
package ads.task;

import com.inmobi.media.C0_2;
import com.inmobi.media.D0_2;
import com.inmobi.media.Fe;

public final class ValueTask implements Runnable {
    public final int kind;
    public final Object target;
    public final byte value;

    public ValueTask(Object target, byte value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    public final void run() {
        switch (kind) {
            case 0:
                C0_2.a((D0_2)this.target, value);
                break;
            default:
                Fe.a((Fe)this.target, value);
                break;
        }
    }

}
