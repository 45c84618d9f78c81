/*
 * Holds a T1_2, an AdMetaInfo and a kind, and on run forwards the pair to one static T1_2 method:
 * kind 0 calls z, any other value calls x.
 */
package ads.task;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.T1_2;

public final class AdStateTask implements Runnable {

    public final T1_2 ad;
    public final AdMetaInfo info;
    public final int kind;

    public AdStateTask(T1_2 ad, AdMetaInfo info, int kind) {
        this.kind = kind;
        this.ad = ad;
        this.info = info;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                T1_2.z(ad, info);
                break;
            }
            default: {
                T1_2.x(ad, info);
                break;
            }
        }


    }

}
