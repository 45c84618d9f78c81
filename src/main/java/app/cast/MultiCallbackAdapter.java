/*
 * Implements many single-method callback interfaces in one class. kind is fixed at construction
 * and picks the behaviour inside the methods that branch on it, while the rest act the same for
 * every kind. The branching covers ad object conversion, the sRGB transfer curve in both
 * directions, and building components from a container. The others return a completed task, log
 * permission errors, forward results to ValtaRa, or do nothing.
 */
package app.cast;

import android.graphics.Bitmap;
import android.util.Log;

import com.applovin.impl.a3_2;
import com.applovin.impl.h3;
import com.applovin.impl.j3_2;
import com.applovin.impl.q2_2;
import com.applovin.impl.v4_2;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity;
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.screen_mirroing.ValtaRa;

import java.util.Set;

public final class MultiCallbackAdapter implements PermissionRequestErrorListener, i6.d_2, SuccessContinuation, J8.a_2, h.b_2, V5.C,
        Y.i_2, W4.g_2, t.a_2, h3.a_2 {
    public final int kind;

    public MultiCallbackAdapter(int i) {
        this.kind = i;
    }

    @Override
    public final Task then(Object obj) {
        P6.i_2 result = (P6.i_2) obj;
        // The incoming result is not used, and the returned task is already complete with a null
        // value.
        return Tasks.forResult(null);
    }

    @Override
    public final Object apply(Object obj) {
        int i = this.kind;
        v4_2 v4_2Var = (v4_2) obj;
        // Kinds 20 and 29, and any kind not listed here (such as 11 or 12, which b uses), all
        // reach the default converter.
        switch (i) {
            case 19:
                return a3_2.h(v4_2Var);
            case 20:
            case 29:
            default:
                return com.applovin.impl.sdk.ad.b_2.y(v4_2Var);
            case 21:
                return q2_2.u(v4_2Var);
            case 22:
                return q2_2.y(v4_2Var);
            case 23:
                return q2_2.x(v4_2Var);
            case 24:
                return q2_2.v(v4_2Var);
            case 25:
                return q2_2.w(v4_2Var);
            case 26:
                return com.applovin.impl.sdk.ad.b_2.H(v4_2Var);
            case 27:
                return com.applovin.impl.sdk.ad.b_2.I(v4_2Var);
            case 28:
                return com.applovin.impl.sdk.ad.b_2.u(v4_2Var);
        }
    }

    @Override
    public final Object a(Object obj) {
        // The argument is cast to Long, so any other type throws ClassCastException.
        return j3_2.b((Long) obj);
    }

    @Override
    public final double b(double d) {
        switch (this.kind) {
            case 11: {
                // linear to sRGB-encoded
                double d3 = d < 0.0 ? -d : d;
                double d4;
                // Above the threshold the value becomes 1.055 × d^(1/2.4) − 0.055, since dividing
                // by 0.9478672985781991 equals multiplying by 1.055. Below it, the value becomes
                // 12.92 × d. For example, 0.5 gives (0.7492 − 0.0521) / 0.9479 ≈ 0.7354. copySign
                // keeps the sign, so −0.5 gives −0.7354.
                if (d3 >= 0.0031308049535603718) {
                    d3 = Math.pow(d3, 0.4166666666666667) - 0.05213270142180095;
                    d4 = 0.9478672985781991;
                } else {
                    d4 = 0.07739938080495357;
                }
                return Math.copySign(d3 / d4, d);
            }
            case 12: {
                // sRGB-encoded to linear
                double d3 = d < 0.0 ? -d : d;
                // This is the inverse curve: at or above 0.04045, the result is ((d + 0.055) /
                // 1.055)^2.4, so 0.7354 maps back to 0.5. Below it, d is divided by 12.92. The two
                // thresholds meet, because 0.0031308 × 12.92 ≈ 0.04045.
                return Math.copySign(d3 >= 0.04045 ? Math.pow(0.9478672985781991 * d3 + 0.05213270142180095, 2.4)
                        : d3 * 0.07739938080495357, d);
            }
            // Any other kind returns the input unchanged.
            default:
                return d;
        }
    }

    @Override
    public final Object c(B4.k_2 container) {
        switch (this.kind) {
            case 2:
                return FirebaseInstallationsRegistrar.a(container);
            case 3: {
                // The component set is fetched before the shared N6.c_2 instance is looked up.
                Set components = container.b(i6.n_2.a(N6.a_2.class));
                N6.c_2 registrar = N6.c_2.c;
                // The unlocked read skips locking once the instance exists. The second check
                // inside the lock stops two threads that both saw null from each creating one.
                if (registrar == null) {
                    synchronized (N6.c_2.class) {
                        registrar = N6.c_2.c;
                        if (registrar == null) {
                            registrar = new N6.c_2(0);
                            N6.c_2.c = registrar;
                        }
                    }
                }
                return new N6.b_2(components, registrar);
            }
            // Kind 8 uses FirebaseSessionsRegistrar.b, and every kind other than 2, 3 and 8 uses
            // FirebaseSessionsRegistrar.a.
            case 8:
                return FirebaseSessionsRegistrar.b(container);
            default:
                return FirebaseSessionsRegistrar.a(container);
        }
    }

    @Override
    public final void onError(DexterError dexterError) {
        boolean isPremium = MainActivity.isPremium;
        // The error is only logged; nothing here retries the permission request.
        Log.e("permission", "checkPermissions: " + dexterError);
    }

    @Override
    public final void e(Object obj) {
        // The argument is cast to h.a_2, so any other type throws ClassCastException.
        ValtaRa.onGetResultsCallback((h.a_2) obj);
    }

    @Override
    public final void f(Bitmap bitmap) {
    }

    @Override
    public final void a(Exception exc) {
    }
}
