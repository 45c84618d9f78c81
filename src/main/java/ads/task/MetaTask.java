/*
 * Captures an Sf, a Wc, an Fc and a yc for a deferred static Ec call; kind 0 runs Ec.b and any
 * other kind runs Ec.a. Both receive the arguments in constructor order, source, request, meta,
 * context, even though the fields are declared in a different order.
 */
package ads.task;

import com.inmobi.media.Ec;
import com.inmobi.media.Fc;
import com.inmobi.media.Sf;
import com.inmobi.media.Wc;
import com.inmobi.media.yc;

public final class MetaTask implements Runnable {
    public final int kind;
    public final Fc meta;
    public final Sf source;
    public final Wc request;
    public final yc context;

    public MetaTask(Sf source, Wc request, Fc meta, yc context, int kindValue) {
        this.kind = kindValue;
        this.source = source;
        this.request = request;
        this.meta = meta;
        this.context = context;
    }
    public void run(){
        switch (kind) {
            case 0: {
                Ec.b(this.source, this.request, this.meta, this.context);
                break;
            }
            default: {
                Ec.a(this.source, this.request, this.meta, this.context);
                break;
            }
        }
    }

}
