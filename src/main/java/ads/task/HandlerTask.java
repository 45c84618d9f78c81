/*
 * Pairs a BooleanCallback with an Ob and, on run, passes both in that order to a static method
 * picked by kind: 0 calls Ib.a, 1 calls Ob.a, and any other value calls Ob.b.
 */
package ads.task;

import functions.BooleanCallback;

import com.inmobi.media.Ib;
import com.inmobi.media.Ob;

public final class HandlerTask implements Runnable {
    public final int kind;
    public final BooleanCallback holder;
    public final Ob handler;

    public HandlerTask(BooleanCallback holder, Ob handler, int kindValue) {
        this.kind = kindValue;
        this.holder = holder;
        this.handler = handler;
    }

    public final void run() {
        switch (kind) {
            case 0:
                Ib.a(this.holder, this.handler);
                break;
            case 1:
                Ob.a(this.holder, this.handler);
                break;
            default:
                Ob.b(this.holder, this.handler);
                break;
        }

    }


}
