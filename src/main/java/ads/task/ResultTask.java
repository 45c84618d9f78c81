/*
 * Implements ResultListener rather than Runnable: when onResult delivers a BillingFlowResult and a
 * list, they are forwarded with the stored Ob and Jb, handler first, to Ob.a for kind 0 or to Ob.b
 * otherwise.
 */
package ads.task;

import com.inmobi.media.Jb;
import com.inmobi.media.Ob;

import java.util.List;

import support.BillingFlowResult;
import support.ResultListener;

public final class ResultTask implements ResultListener {
    public final int kind;
    public final Jb data;
    public final Ob handler;

    public ResultTask(Ob handler, Jb data, int kindValue) {
        kind = kindValue;
        this.handler = handler;
        this.data = data;
    }

    @Override
    public final void onResult(BillingFlowResult result, List list) {
        switch (kind) {
            case 0: {
                Ob.a(this.handler, this.data, result, list);
                break;
            }
            default: {
                Ob.b(this.handler, this.data, result, list);
                break;
            }
        }
    }

}
