/*
 * Packs up to seven arguments and an integer selector into one Runnable, so a call can be posted
 * now and performed later on whatever thread runs it. run switches on the selector: 0 hands the
 * fields to SurfaceSnapshotDrawer.copyViewOnHandler, 1 to MediationServiceImpl.a, and any other
 * value to MediationServiceImpl.h. The fields are typed as Object, so each case casts them in its
 * own slot order, and a value stored in the wrong slot fails with ClassCastException when the task
 * runs, not when it is built.
 */
package app.ads.tasks;

import Fa.h_2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.ViewGroup;

import androidx.lifecycle.r_2;

import com.applovin.impl.mediation.MaxAdapterParametersImpl;
import com.applovin.impl.mediation.MediationServiceImpl;
import com.applovin.impl.q2_2;
import com.applovin.impl.t2_2;

public final class DeferredTask implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;
    public final Object seventh;
    /**
     * Only 0 and 1 have their own branches; every other value, such as 2 or 7, takes the default
     * branch.
     */
    public final int selector;

    public DeferredTask(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, Object obj7, int i) {
        this.selector = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
        this.fifth = obj5;
        this.sixth = obj6;
        this.seventh = obj7;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0:
                SurfaceSnapshotDrawer.copyViewOnHandler((SurfaceSnapshotDrawer) first, (SurfaceView) second, (Bitmap) third, (Canvas) fourth, (int[]) fifth, (Handler) sixth, (h_2) seventh);
                return;
            case 1:
                MediationServiceImpl.a((MediationServiceImpl) first, (com.applovin.impl.mediation.h_2) second, (String) third, (MaxAdapterParametersImpl) fourth, (q2_2) fifth, (Activity) sixth, (com.applovin.impl.mediation.ads.a_2.a_3) seventh);
                return;
            default:
                MediationServiceImpl.h((MediationServiceImpl) first, (t2_2) second, (com.applovin.impl.mediation.h_2) third, (ViewGroup) fourth, (r_2) fifth, (Activity) sixth, (com.applovin.impl.mediation.ads.a_2.a_3) seventh);
                return;
        }
    }
}
