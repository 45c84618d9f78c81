/*
 * Returns one of many unrelated values chosen by an integer selector: provider objects,
 * serializers, values read from other classes, SQLite methods found by reflection, fixed values
 * such as Unit or TRUE, or Unit after handing background jobs to a scope. Selectors 17 to 22
 * evaluate the same expression, and any value outside 0 to 28 returns wa.y_2.b.
 */
package app.functions

import ads.config.AdDisplayMode
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteTransactionListener
import android.os.CancellationSignal
import android.util.Log
import app.ads4.AdServices
import app.startup.AdServicesBackgroundJob
import app.startup.AdServicesStartupJob
import app.ads4.BillingConsumeJob
import app.ads4.BillingQueryHistoryJob
import app.ads4.BillingQueryProductsJob
import app.ads4.BillingQueryPurchasesJob
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.screen_mirroing.ValtaRa
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.splash.SplashFragment
import com.zenrevo.miracast.webvideo.casttotv.screencast.slideimage.SlideShowFragment
import ha.x_2
import java.lang.reflect.Method
import va.E
import va.p0_2
import va.y_2
import wa.F_2

// Function object whose result is chosen by [selector].
class ComponentFactory(val selector: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (selector) {
            0 -> {
                val app = b6.f_2.b()
                // app.a() runs before the component lookup; the result is cast to O6.k_2 and its
                // a() gives the return value.
                app.a()
                (app.d.a(O6.k_2::class.java) as O6.k_2).a()
            }
            1 -> e6.a_2.a()
            // Selector 2 throws instead of returning a value.
            2 -> throw IllegalStateException("CompositionLocal LocalLifecycleOwner not present")
            3 -> Unit
            4 -> y_2(
                "com.example.kamai2.unifiedAd.config.AdMediationPolicy",
                AdDisplayMode.values()
            )
            5 -> AdDisplayMode.Companion.serializer()
            6 -> E(p0_2.a, va.c_2(p0_2.a, 0), 1)
            7 -> E(p0_2.a, va.f_2.a, 1)
            // The field is read and dropped, and null is returned; selectors 9 and 10 work the
            // same way.
            8 -> {
                N.c_2.a
                null
            }
            9 -> {
                P.d_2.a
                null
            }
            10 -> {
                P.e_2.a
                null
            }
            11 -> ValtaRa.defaultProvider()
            12 -> ValtaRa.secondaryProvider()
            13 -> SplashFragment.defaultProvider()
            14 -> {
                Log.w("SplashFlow", "Consent form not available.")
                Unit
            }
            15 -> androidx.lifecycle.h0_2()
            16 -> {
                val builder = Y2.c_2(0.toByte(), 4)
                val initializer = A4.i_2(26)
                builder.k(T1.b_2::class, initializer)
                builder.m()
            }
            17, 18, 19, 20, 21, 22 -> va.c_2(p0_2.a, 0)
            23 -> SlideShowFragment.defaultProvider()
            24 -> java.lang.Boolean.TRUE

            25 -> {
                try {
                    // Gets SQLiteDatabase's declared getThreadSession method and makes it
                    // accessible; any throwable, such as a missing method, gives null.
                    SQLiteDatabase::class.java.getDeclaredMethod("getThreadSession").apply { isAccessible = true }
                } catch (e: Throwable) {
                    null
                }
            }

            26 -> {
                // Takes the method held by the lazy o2.c_2.c and looks up beginTransaction(int,
                // SQLiteTransactionListener, int, CancellationSignal) on its return type; a null
                // at any step gives null, and any throwable gives null too.
                try {
                    ((o2.c_2.c as Lazy<*>).value as Method?)?.returnType?.getDeclaredMethod(
                        "beginTransaction",
                        Int::class.javaPrimitiveType,
                        SQLiteTransactionListener::class.java,
                        Int::class.javaPrimitiveType,
                        CancellationSignal::class.java
                    )
                } catch (e: Throwable) {
                    null
                }
            }

            27 -> {
                // Six jobs are handed to x_2.u on the same scope, in this order, each built with 2
                // and null and passed with the same arguments, and Unit is returned.
                val scope = AdServices.scope
                x_2.u(scope, null, BillingQueryProductsJob(2, null), 3)
                x_2.u(scope, null, BillingQueryPurchasesJob(2, null), 3)
                x_2.u(scope, null, BillingQueryHistoryJob(2, null), 3)
                x_2.u(scope, null, BillingConsumeJob(2, null), 3)
                x_2.u(scope, null, AdServicesStartupJob(2, null), 3)
                x_2.u(scope, null, AdServicesBackgroundJob(2, null), 3)
                Unit
            }

            28 -> F_2.b
            else -> wa.y_2.b
        }
    }
}
