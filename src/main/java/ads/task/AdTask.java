/*
 * Stores a U0_2 and a kind; run hands the U0_2 to one static method: kind 0 goes to M0_2.a, kind 1
 * to M0_2.b, and every other value to U0_2.e.
 */
package ads.task;

import com.inmobi.media.M0_2;
import com.inmobi.media.U0_2;

public final class AdTask implements Runnable {
    public final int kind;
    public final U0_2 ad;

    public AdTask(U0_2 ad, int kindValue) {
        this.kind = kindValue;
        this.ad = ad;
    }

    public final void run() {
        switch (kind) {
            case 0: {
                M0_2.a(this.ad);
                break;
            }
            case 1: {
                M0_2.b(this.ad);
                break;
            }
            default: {
                U0_2.e(this.ad);
                break;
            }
        }


    }

}
