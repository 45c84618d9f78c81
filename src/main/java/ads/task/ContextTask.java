/*
 * Defers a static U0_2 call that takes a U0_2 and a yc: kind 0 runs U0_2.c, any other value runs
 * U0_2.b, each with the ad first and the context second.
 */
package ads.task;

import com.inmobi.media.U0_2;
import com.inmobi.media.yc;

public final class ContextTask implements Runnable {
    public final int kind;
    public final U0_2 ad;
    public final yc context;

    public ContextTask(U0_2 ad, yc context, int kindValue) {
        this.kind = kindValue;
        this.ad = ad;
        this.context = context;
    }

    public final void run() {
        switch (kind) {
            case 0:
                U0_2.c(this.ad, this.context);
                break;
            default:
                U0_2.b(this.ad, this.context);
                break;
        }
    }

}
