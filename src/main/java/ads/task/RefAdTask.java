/*
 * Stores a U0_2 with a WeakReference and forwards both to a static R0_2 method on run: kind 0
 * calls R0_2.b, every other value R0_2.a. The referent is not read here.
 */
package ads.task;

import com.inmobi.media.R0_2;
import com.inmobi.media.U0_2;

import java.lang.ref.WeakReference;

public final class RefAdTask implements Runnable {
    public final int kind;
    public final U0_2 ad;
    public final WeakReference ref;

    public RefAdTask(U0_2 ad, WeakReference reference, int kindValue) {
        kind = kindValue;
        this.ad = ad;
        ref = reference;
    }
    public void run(){
        switch (kind) {
            case 0: {
                R0_2.b(this.ad, this.ref);
                break;
            }
            default: {
                R0_2.a(this.ad, this.ref);
                break;
            }
        }
    }

}
