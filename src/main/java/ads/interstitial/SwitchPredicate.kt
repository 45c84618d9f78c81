/*
 * Packs many small lambdas into one Function1, with the behaviour picked by the kind given at
 * construction. invoke casts its argument to the type that branch expects and throws
 * ClassCastException on a mismatch. The branches set flags on a wa.h_2, consume a Boolean, test
 * map-entry key prefixes, step through contexts and views, build objects from CreationExtras, or
 * read fields of Q1.v_2. Any kind not listed falls to the final branch.
 */
package ads.interstitial

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.Log
import android.view.View
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import com.google.android.ump.FormError
import com.zenrevo.miracast.webvideo.casttotv.screencast.adapters.ImagesFolderAdapter
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.controller.ControllerVideoFragment
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.gallery.GalleryFragment
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.screen_mirroing.ValtaRa
import java.lang.ref.WeakReference

@Suppress("UNCHECKED_CAST")
class SwitchPredicate(val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                // Kind 0 sets only c; kinds 1 and 7 set c, d and a alike.
                val v = p1 as wa.h_2
                v.c = true
                Unit
            }

            1 -> {
                val v = p1 as wa.h_2
                v.c = true
                v.d = true
                v.a = true
                Unit
            }

            2 -> {
                // Kinds 2 and 3 only check that the argument is a Boolean, then return Unit.
                p1 as Boolean
                Unit
            }

            3 -> {
                p1 as Boolean
                Unit
            }

            4 -> {
                ImagesFolderAdapter.unitResult(p1 as Boolean)
            }

            5 -> {
                ControllerVideoFragment.unitResult(p1 as Boolean)
            }

            6 -> {
                GalleryFragment.ignoreResult(p1 as Boolean)
            }

            7 -> {
                val v = p1 as wa.h_2
                v.c = true
                v.d = true
                v.a = true
                Unit
            }

            8 -> {
                // Kinds 8 to 11 return a Boolean for a map entry, matching its key against the
                // prefixes "ao_", "int_", "cb_" and "ua_" respectively. A key that is not a String
                // throws ClassCastException.
                val v = p1 as Map.Entry<*, *>
                (v.key as String).startsWith("ao_")
            }

            9 -> {
                val v = p1 as Map.Entry<*, *>
                (v.key as String).startsWith("int_")
            }

            10 -> {
                val v = p1 as Map.Entry<*, *>
                (v.key as String).startsWith("cb_")
            }

            11 -> {
                val v = p1 as Map.Entry<*, *>
                (v.key as String).startsWith("ua_")
            }

            12 -> {
                // Notify every registered observer while holding the shared lock
                synchronized(O.n_2.c) {
                    (O.n_2.i as List<(Any?) -> Any?>).forEach { observer -> observer.invoke(p1) }
                }
                // Unit is returned whatever the observers return.
                Unit
            }

            13 -> {
                p1 as O.l
                Unit
            }

            14 -> {
                // Kinds 14, 15 and 17 unwrap one ContextWrapper layer and give null for a plain
                // Context, so each call is one step down a wrapper chain.
                when (val cp = p1 as Context) {
                    is ContextWrapper -> cp.baseContext
                    else -> null
                }
            }

            15 -> {
                when (val cp = p1 as Context) {
                    is ContextWrapper -> cp.baseContext
                    else -> null
                }
            }

            16 -> {
                p1 as CreationExtras
                Q1.n_2()
            }

            17 -> {
                when (val cp = p1 as Context) {
                    is ContextWrapper -> cp.baseContext
                    else -> null
                }
            }

            18 -> {
                // Kind 18 gives the Context itself when it is an Activity, otherwise null.
                when (val cp = p1 as Context) {
                    is Activity -> cp
                    else -> null
                }
            }

            19 -> {
                val v = p1 as Q1.v_2
                v.c
            }

            20 -> {
                // Only a Q1.w_2 is passed to its i method with g.a; any other Q1.v_2 gives null.
                when (val v = p1 as Q1.v_2) {
                    is Q1.w_2 -> v.i(v.g.a)
                    else -> null
                }
            }

            21 -> {
                // The parent is returned only when it is a View, so a walk up the tree ends at the
                // root, whose parent is a ViewParent that is not a View.
                when (val parent = (p1 as View).parent) {
                    is View -> parent
                    else -> null
                }
            }

            22 -> {
                // The tag under this resource id may hold the Q1.m_2 directly or inside a
                // WeakReference; a cleared reference gives null.
                when (val tag = (p1 as View).getTag(2131362873)) {
                    is WeakReference<*> -> tag.get() as Q1.m_2?
                    is Q1.m_2 -> tag
                    else -> null
                }
            }

            23 -> ValtaRa.unitForToggle(p1 as Boolean)
            24 -> {
                p1 as CreationExtras
                S1.l.a_2()
            }

            25 -> {
                p1 as FormError
                // The FormError's own details are not logged, only this fixed message under the
                // SplashFlow tag.
                Log.e("SplashFlow", "Consent form error occurred.")
                Unit
            }

            26 -> {
                val extras = p1 as CreationExtras
                // A SavedStateHandle is created from the extras and handed to T1.b_2.
                T1.b_2(extras.createSavedStateHandle())
            }

            27 -> {
                val v = p1 as Q1.v_2
                // Kinds 27 and 28 return c only when c's g.a equals b.b. A null c or a mismatch
                // yields null.
                v.c.takeIf { it?.g?.a == v.b.b }
            }

            28 -> {
                val v = p1 as Q1.v_2
                v.c.takeIf { it?.g?.a == v.b.b }
            }

            else -> {
                // Every unlisted kind, including 29 and above and negative values, returns b.b.
                val v = p1 as Q1.v_2
                v.b.b
            }
        }
    }
}
