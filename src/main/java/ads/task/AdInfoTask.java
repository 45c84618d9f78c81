/*
 * Captures an ad and an AdMetaInfo and, when run, passes both to a static G1_2 method picked by
 * kind: 0 selects a, and every other value, including negatives, selects b.
 */
package ads.task;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.G1_2;

public final class AdInfoTask implements Runnable {
    public final int kind;
    public final G1_2 ad;
    public final AdMetaInfo info;

    public AdInfoTask(G1_2 ad, AdMetaInfo info, int kindValue) {
        this.kind = kindValue;
        this.ad = ad;
        this.info = info;
    }

    public final void run() {
        switch (kind) {
            case 0: {
                G1_2.a(this.ad, this.info);
                break;
            }
            default: {
                G1_2.b(this.ad, this.info);
                break;
            }
        }
    }


}
