/*
 * Holds only a WeakReference and a kind; run gives the reference to a static N8_2 method, b for
 * kind 0 and a for any other value.
 */
package ads.task;

import com.inmobi.media.N8_2;

import java.lang.ref.WeakReference;

public final class RefTask implements Runnable {
    public final int kind;
    public final WeakReference ref;

    public RefTask(WeakReference reference, int kindValue) {
        this.kind = kindValue;
        this.ref = reference;
    }

    public final void run() {
        switch (kind) {
            case 0: {
                N8_2.b(this.ref);
                break;
            }
            default: {
                N8_2.a(this.ref);
                break;
            }
        }


    }

}
