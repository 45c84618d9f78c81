/*
 * One class that implements many unrelated callback interfaces, choosing behaviour by the integer
 * type code and the object stored in delegate. Each callback casts delegate to the type it
 * expects, so an instance must be built with the matching code and backing object before that
 * callback runs, or the cast throws. Constructors either take the backing object directly or
 * create one from the code, such as a thread pool or a child array used by dispatchToChildren,
 * removeCompleted and updateAll. Drawer menu clicks start interstitials whose callbacks, including
 * a type-1 TypedDelegate, later navigate MainActivity. The companion adds little-endian byte
 * readers and a packer for field elements modulo 2^255 - 19.
 */
package app.delegates

import ads.interstitial.InterstitialShowListener
import ads.interstitial.SwitchPredicate
import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import app.ads4.AdServices
import app.analytics.AnalyticsEvents
import app.cast.InterstitialAdCallback
import app.cast.ResultCallbackHandler
import app.common.ServiceFieldDescs
import app.core.DispatchHolder
import app.dispatch.ExitCallback
import app.dispatch.Service2
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.navigation.NavigationView
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.web_view.WebViewFragment
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.AdDataFill
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.DiscoveryUtils
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.Util
import com.zenrevo.miracast.webvideo.casttotv.screencast.webMirroring.services.RecordingServices
import com.vungle.ads.VungleError
import com.vungle.ads.g_2
import com.vungle.ads.h_2
import com.vungle.mediation.VungleInterstitialAdapter
import java.io.InputStream
import java.util.HashSet
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Every override casts delegate to the type its callback needs; among the methods, type only
 * matters in get, l, onAdImpression(String), onAdDismissed and onAdCompleted, and elsewhere the
 * backing object alone decides the behaviour.
 */
class TypedDelegate : InterstitialShowListener, p.i_2, N.d_2, e1.t_2, V6.b_2, Z3.v_2, Z3.E, b5.b_2,
    o9.c_2, n2.f_2, g_2, k.b_2, SuccessContinuation<w6.a_2?, Void?> {

    /**
     * Integer code fixed at construction; 1 selects MainActivity navigation in the ad callbacks,
     * 13 and 17 select branches in get and l, and 5 marks the thread-pool instance.
     */
    @JvmField
    val type: Int

    /**
     * Backing object that each method casts to its own expected type; it is public and mutable, so
     * code elsewhere can replace it after construction.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * Only type and delegate are stored; extra is not kept.
     */
    constructor(type: Int, delegate: Any?, extra: Any?) {
        this.type = type
        this.delegate = delegate
    }

    /**
     * delegate stays null here, so any method that casts it throws until it is assigned.
     */
    constructor(type: Int, flag: Boolean) {
        this.type = type
    }

    /**
     * Argument order is the reverse of the three-argument form; the drawer handler uses this form
     * with a MainActivity and code 1.
     */
    constructor(delegate: Any?, type: Int) {
        this.type = type
        this.delegate = delegate
    }

    /**
     * Builds the backing object from the code: 20 gets a new z9.b_2, 22 gets an H.e_2 over a
     * 16-slot array of f0.e_2 (the form dispatchToChildren, removeCompleted and updateAll cast
     * to), and any other code gets an empty HashSet.
     */
    constructor(type: Int) {
        this.type = type
        when (type) {
            20 -> delegate = z9.b_2()
            22 -> delegate = H.e_2(arrayOfNulls<f0.e_2>(16))
            else -> delegate = HashSet<Any>()
        }
    }

    constructor(threadFactory: Ea.a_2) {
        type = 5
        // Core size 0, no upper bound and a SynchronousQueue mean each task is handed straight to
        // an idle thread or to a new one, so tasks never wait in a queue; threads idle for 60
        // seconds end, so the pool can shrink to none.
        delegate = ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue<Runnable>(), threadFactory)
    }

    /**
     * readLe24 masks each byte with 0xFF so negative bytes count as 0..255, e.g. bytes 0x01, 0x02,
     * 0x03 give 0x030201; readLe32 leaves the top byte unmasked, so its sign extension fills the
     * upper bits, and the final and with 0xFFFFFFFFL clears them, so four 0xFF bytes give
     * 4294967295 rather than -1.
     */
    companion object {
        /**
         * Volatile so a value written on one thread is seen by reads on any other.
         */
        @Volatile
        @JvmField
        var instance: TypedDelegate? = null

        /** Reads three bytes little-endian starting at [i]. */
        @JvmStatic
        fun readLe24(i: Int, bs: ByteArray): Int =
            (bs[i].toInt() and 0xFF) or ((bs[i + 1].toInt() and 0xFF) shl 8) or
                ((bs[i + 2].toInt() and 0xFF) shl 16)

        /** Reads four bytes little-endian starting at [i] as an unsigned value. */
        @JvmStatic
        fun readLe32(i: Int, bs: ByteArray): Long =
            ((bs[i].toLong() and 0xFF) or
                ((bs[i + 1].toLong() and 0xFF) shl 8) or
                ((bs[i + 2].toLong() and 0xFF) shl 16) or
                ((bs[i + 3].toLong() shl 24))) and 0xFFFFFFFFL

        /**
         * Fully reduces the ten 26/25-bit limbs modulo 2^255 - 19 and packs them
         * little-endian into 32 bytes.
         */
        @JvmStatic
        fun packFieldElement(a: Ba.a_2): ByteArray {
            // Works on local copies of the ten limbs, so the input's array is not modified.
            var b0 = a.b[0]; var b1 = a.b[1]; var b2 = a.b[2]; var b3 = a.b[3]; var b4 = a.b[4]
            var b5 = a.b[5]; var b6 = a.b[6]; var b7 = a.b[7]; var b8 = a.b[8]; var b9 = a.b[9]

            // Traced for the value 2^255 - 19 (b0 = 2^26 - 19, odd limbs 2^25 - 1, other even
            // limbs 2^26 - 1): this first step gives 19, adding it to b0 gives exactly 2^26 so q
            // becomes 1, and each later step keeps q at 1 because every limb plus 1 reaches its
            // full width.
            var q = (19 * b9 + (1 shl 24)) shr 25
            q = (b0 + q) shr 26
            q = (b1 + q) shr 25
            q = (b2 + q) shr 26
            q = (b3 + q) shr 25
            q = (b4 + q) shr 26
            q = (b5 + q) shr 25
            q = (b6 + q) shr 26
            q = (b7 + q) shr 25
            q = (b8 + q) shr 26
            q = (b9 + q) shr 25
            // Adding 19*q amounts to subtracting q*(2^255 - 19) once the carry out of b9 is
            // discarded below; for the traced value b0 becomes 2^26.
            b0 += 19 * q

            // Normal carry pass: each limb keeps its low 26 bits (even index) or 25 bits (odd
            // index) and passes the rest up; the carry out of b9 is the 2^255 bit and is dropped,
            // so with the traced value every limb ends at zero and the output is 32 zero bytes.
            var carry = b0 shr 26; b1 += carry
            b0 -= (carry shl 26)
            carry = b1 shr 25; b2 += carry
            b1 -= (carry shl 25)
            carry = b2 shr 26; b3 += carry
            b2 -= (carry shl 26)
            carry = b3 shr 25; b4 += carry
            b3 -= (carry shl 25)
            carry = b4 shr 26; b5 += carry
            b4 -= (carry shl 26)
            carry = b5 shr 25; b6 += carry
            b5 -= (carry shl 25)
            carry = b6 shr 26; b7 += carry
            b6 -= (carry shl 26)
            carry = b7 shr 25; b8 += carry
            b7 -= (carry shl 25)
            carry = b8 shr 26; b9 += carry
            b8 -= (carry shl 26)
            carry = b9 shr 25
            b9 -= (carry shl 25)
            val r = ByteArray(32)
            // Limbs start at bit offsets 0, 26, 51, 77, 102, 128, 153, 179, 204 and 230, so a byte
            // that straddles two limbs ORs the high bits of one with the next shifted up; r[3]
            // holds bits 24..31, which are b0's bits 24-25 and b1's first six bits, hence b1 shl
            // 2, and toByte keeps only the low eight bits.
            r[0] = b0.toByte(); r[1] = (b0 shr 8).toByte(); r[2] = (b0 shr 16).toByte(); r[3] = ((b0 shr 24) or (b1 shl 2)).toByte()
            r[4] = (b1 shr 6).toByte(); r[5] = (b1 shr 14).toByte(); r[6] = ((b1 shr 22) or (b2 shl 3)).toByte()
            r[7] = (b2 shr 5).toByte(); r[8] = (b2 shr 13).toByte(); r[9] = ((b2 shr 21) or (b3 shl 5)).toByte()
            r[10] = (b3 shr 3).toByte(); r[11] = (b3 shr 11).toByte(); r[12] = ((b3 shr 19) or (b4 shl 6)).toByte()
            // b5 starts exactly at bit 128, so r[16] takes it without merging.
            r[13] = (b4 shr 2).toByte(); r[14] = (b4 shr 10).toByte(); r[15] = (b4 shr 18).toByte(); r[16] = b5.toByte()
            r[17] = (b5 shr 8).toByte(); r[18] = (b5 shr 16).toByte(); r[19] = ((b5 shr 24) or (b6 shl 1)).toByte()
            r[20] = (b6 shr 7).toByte(); r[21] = (b6 shr 15).toByte(); r[22] = ((b6 shr 23) or (b7 shl 3)).toByte()
            r[23] = (b7 shr 5).toByte(); r[24] = (b7 shr 13).toByte(); r[25] = ((b7 shr 21) or (b8 shl 4)).toByte()
            r[26] = (b8 shr 4).toByte(); r[27] = (b8 shr 12).toByte(); r[28] = ((b8 shr 20) or (b9 shl 6)).toByte()
            r[29] = (b9 shr 2).toByte(); r[30] = (b9 shr 10).toByte(); r[31] = (b9 shr 18).toByte()
            return r
        }
    }

    /**
     * Walks the parallel arrays of the f2.e_2 held in delegate; for each position the code in d
     * selects which call passes that position's value to program: 1 uses e, 2 uses f with the
     * argument order reversed, 3 uses g, 4 uses h and 5 passes only the position.
     */
    override fun a(program: n2.e_2) {
        val query = delegate as f2.e_2
        val length = query.d.size
        // Index 0 is never read, so positions count from 1; a code outside 1..5 leaves that
        // position without a call.
        for (i in 1 until length) {
            when (query.d[i]) {
                1 -> program.s(i, query.e[i])
                2 -> program.L(query.f[i], i)
                // g[i] and h[i] are asserted non-null, so a null entry with code 3 or 4 throws
                // NullPointerException.
                3 -> program.c(i, query.g[i]!!)
                4 -> program.B(i, query.h[i]!!)
                5 -> program.g(i)
            }
        }
    }

    override fun b(): Context = (delegate as k.A_2).z()

    /**
     * Reads one styled attribute from the context that z() returns and takes index 0 of the
     * result, which may be null; E0 is called after the read and before returning.
     */
    override fun c(): Drawable? {
        val ta = c4.u_2.z0((delegate as k.A_2).z(), null, intArrayOf(2130969298))
        val drawable = ta.m0(0)
        serial.descriptor.E0()
        return drawable
    }

    override fun d(): String? = (delegate as f2.e_2).b

    /**
     * C() runs first on every call; the position is passed on only when o is not null.
     */
    override fun e(position: Int) {
        val impl = delegate as k.A_2
        impl.C()
        impl.o?.n(position)
    }

    override fun f() {
    }

    /**
     * All three inset values are stored before e() is called, so e() sees the complete set; the
     * insets are returned unchanged.
     */
    override fun g(v: View, windowInsets: e1.x0_2): e1.x0_2 {
        val insets = windowInsets.a()
        val insetsTarget = delegate as S5.i_2
        insetsTarget.m = insets
        insetsTarget.n = windowInsets.b()
        insetsTarget.o = windowInsets.c()
        insetsTarget.e()
        return windowInsets
    }

    /**
     * Both branches read field b of the V6.c_2 delegate: code 13 treats it as an H6.b_2 passed to
     * T6.l, any other code treats it as a Context and builds a new a5.d_2 on each call, so nothing
     * is cached here.
     */
    override fun get(): Any {
        val delegateVal = delegate as V6.c_2
        return when (type) {
            13 -> {
                val dependency = delegateVal.b as H6.b_2
                T6.l(dependency)
            }
            else -> {
                val context = delegateVal.b as Context
                a5.d_2(context, androidx.lifecycle.o0_2(13), androidx.preference.g_2(12))
            }
        }
    }

    override fun h(uri: Uri): com.bumptech.glide.load.data.e_2 {
        val length = delegate as ContentResolver
        return com.bumptech.glide.load.data.a_2(length, uri, 1)
    }

    /**
     * Ignores its argument and reports the recording state of the RecordingServices delegate at
     * the time of the call.
     */
    override fun i(it: Any): Boolean = (delegate as RecordingServices).isRecording

    /**
     * Handles a drawer menu click: it takes the activity from the NavigationView's listener, logs
     * an analytics event and closes the drawer for each known id; true is returned only for the
     * first four ids matched, false for all others, including unknown ids.
     */
    override fun j(menu: p.k_2, item: MenuItem): Boolean {
        val view = delegate as NavigationView
        val listener = view.j
        // Without a listener nothing is logged and the drawer is not touched.
        if (listener == null) return false
        val callbackHandler = listener as ResultCallbackHandler
        val ca = callbackHandler.activity
        when (item.itemId) {
            2131362240 -> {
                ca.navController.b(2131362409, null, null)
                // MainActivity.drawerLayout is asserted non-null in every branch, so a click
                // before it is set throws.
                val drawer = MainActivity.drawerLayout!!
                drawer.d(false)
                return true
            }
            2131362242 -> {
                AnalyticsEvents.log("SB_AL_Clk")
                val bundle = Bundle().apply { putString("FromDashBoard", "FromDashBoard") }
                AdServices.getInstance().showInterstitial(ca, "drawer_lang_Clicked", InterstitialAdCallback(ca, bundle, 1))
                val drawer = MainActivity.drawerLayout!!
                drawer.d(false)
                return true
            }
            2131362246 -> {
                AnalyticsEvents.log("SB_SM_CLK")
                AdServices.getInstance().showInterstitial(ca, "drawer_lang_Clicked", DispatchHolder(ca, 1))
                val drawer = MainActivity.drawerLayout!!
                drawer.d(false)
                return true
            }
            2131362248 -> {
                AnalyticsEvents.log("SB_WM_clk")
                // A type-1 TypedDelegate over the activity becomes the ad listener, so its
                // onAdImpression, onAdDismissed and onAdCompleted run the MainActivity navigation
                // below.
                AdServices.getInstance().showInterstitial(ca, "webmirroring", TypedDelegate(ca, 1))
                val drawer = MainActivity.drawerLayout!!
                drawer.d(false)
                return true
            }
            2131362245 -> {
                AnalyticsEvents.log("SB_SC_CLK")
                // The interstitial is only shown while no device is connected; the drawer closes
                // either way and false is returned.
                if (!DiscoveryUtils.connectableDevice.isConnected) {
                    AdServices.getInstance().showInterstitial(ca, "showConnectionDialog", Service2(ca, 1))
                }
                val drawer = MainActivity.drawerLayout!!
                drawer.d(false)
                return false
            }
            2131362247 -> {
                AnalyticsEvents.log("SB_Vid_Clk")
                val drawer = MainActivity.drawerLayout!!
                drawer.d(false)
                ServiceFieldDescs.getNavigationView().setCheckedItem(2131362247)
                ca.openMediaList(ca, "videos")
                return false
            }
            2131362243 -> {
                AnalyticsEvents.log("SB_photo_Clk")
                ca.openMediaList(ca, "photos")
                ServiceFieldDescs.getNavigationView().setCheckedItem(2131362243)
                val drawer = MainActivity.drawerLayout!!
                drawer.d(false)
                return false
            }
            2131362236 -> {
                AnalyticsEvents.log("SB_Audio_clk")
                ca.openMediaList(ca, "audios")
                ServiceFieldDescs.getNavigationView().setCheckedItem(2131362236)
                val drawer = MainActivity.drawerLayout!!
                drawer.d(false)
                return false
            }
            2131362235 -> {
                AnalyticsEvents.log("drawer_Premium_Clicked")
                val drawer = MainActivity.drawerLayout!!
                drawer.d(false)
                ServiceFieldDescs.openScreen(ca, 2131362985)
                return false
            }
            2131362244 -> {
                AnalyticsEvents.log("SB_Prvcyplcy_Clk")
                Util.privacyPolices(ca, "Privacy Policy", "https://privacy-policy.example/home")
                val drawer = MainActivity.drawerLayout!!
                drawer.d(false)
                return false
            }
            2131362238 -> {
                AnalyticsEvents.log("SB_fedbck_Clk")
                Util.showRateUsDialog(ca)
                val drawer = MainActivity.drawerLayout!!
                drawer.d(false)
                return false
            }
            2131362239 -> {
                AnalyticsEvents.log("SB_help_Clk")
                Util.showHelpDialog(ca)
                val drawer = MainActivity.drawerLayout!!
                drawer.d(false)
                return false
            }
            2131362237 -> {
                AnalyticsEvents.log("SB_exit_clk")
                val drawer = MainActivity.drawerLayout!!
                drawer.d(false)
                // When showExitAd is false the exit interstitial runs with ExitCallback; when
                // true, no ad is shown here and navigation happens only if the current
                // destination's id is 2131362409.
                if (!AdDataFill.showExitAd) {
                    AdServices.getInstance().showInterstitial(ca, "Exit_New", ExitCallback(ca, 1))
                } else {
                    val v = ca.navController.b.f()
                    if (v != null && v.b.b == 2131362409) {
                        ca.navController.b(2131361870, null, null)
                    }
                }
            }
        }
        // Reached by the exit branch and by any id not listed.
        return false
    }

    @Suppress("UNCHECKED_CAST")
    override fun k(receiver: N.a_2, value: Any?): Any? {
        // Throws ClassCastException if delegate is not a two-argument function; the unchecked
        // generic cast cannot verify parameter types, so a mismatch only surfaces inside the call.
        return (delegate as Function2<N.a_2, Any?, Any?>).invoke(receiver, value)
    }

    /**
     * Code 17 asks multiFactory for a Uri-to-InputStream loader and wraps it with the Resources
     * held in delegate; every other code returns a Z3.F_2 built around this instance.
     */
    override fun l(multiFactory: Z3.A_2): Z3.u_2 {
        return when (type) {
            17 -> {
                val loader = multiFactory.a(Uri::class.java, InputStream::class.java)
                val resources = delegate as Resources
                Z3.c_2(resources, loader)
            }
            else -> Z3.F_2(this)
        }
    }

    /**
     * Calls m on every child of the H.e_2 delegate and reports whether any returned true.
     */
    fun dispatchToChildren(n: x.n_2, g: j0.g_2, b: d2.b_2, z: Boolean): Boolean {
        val arr = delegate as H.e_2
        val count = arr.c
        // A count of zero or less returns false without reading the array.
        if (count <= 0) return false
        val children = arr.a
        var any = false
        for (i in 0 until count) {
            val r = (children[i] as f0.e_2).m(n, g, b, z)
            // The call happens before the OR, so no child is skipped after a true result; results
            // false, true, false give true with all three children called.
            any = any || r
        }
        return any
    }

    /**
     * Calls l(i) for each child whose e.b is 0, from index c - 1 down to 0; c is read once, before
     * the loop.
     */
    fun removeCompleted(b: d2.b_2) {
        val arr = delegate as H.e_2
        var i = arr.c - 1
        while (i >= 0) {
            val child = arr.a[i] as f0.e_2
            if (child.e.b == 0) arr.l(i)
            i--
        }
    }

    override fun o(menu: p.k_2) {
    }

    /**
     * Forwards the click to the adapter's listener as both a click and an open; when j returns
     * null the event is dropped.
     */
    override fun onAdClicked(adContent: h_2) {
        val inter = delegate as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.j(inter) != null) {
            VungleInterstitialAdapter.j(inter).onAdClicked(inter)
            VungleInterstitialAdapter.j(inter).onAdOpened(inter)
        }
    }

    override fun onAdEnd(adContent: h_2) {
    }

    /**
     * Converts the Vungle error, logs it as a warning and forwards it to the listener when one is
     * set.
     */
    override fun onAdFailedToLoad(h: h_2, vungleError: VungleError) {
        val err = VungleMediationAdapter.getAdError(vungleError)
        Log.w(VungleMediationAdapter.TAG, err.toString())
        val inter = delegate as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.j(inter) != null) {
            VungleInterstitialAdapter.j(inter).onAdFailedToLoad(inter, err)
        }
    }

    /**
     * Only logs; no listener is told about a play failure.
     */
    override fun onAdFailedToPlay(h: h_2, vungleError: VungleError) {
        val err = VungleMediationAdapter.getAdError(vungleError)
        Log.w(VungleMediationAdapter.TAG, err.toString())
    }

    /**
     * Type 1: if the current destination's id is 2131362409, navigate to 2131361878; otherwise
     * call c() on the controller, then navigate to 2131363343. Other types run SwitchPredicate(3)
     * on the MainActivity hosting the WebViewFragment delegate.
     */
    override fun onAdImpression(adapterClassName: String) {
        when (type) {
            1 -> {
                Log.d("InterAdImpression", "onAdImpression: Adapter class name: $adapterClassName")
                val main = delegate as MainActivity
                val navigationCommand = main.navController.b.f()
                // f() is asserted non-null, so a controller with no current destination throws
                // here.
                if (navigationCommand!!.b.b == 2131362409) {
                    main.navController.b(2131361878, null, null)
                } else {
                    main.navController.c()
                    main.navController.b(2131363343, null, null)
                }
            }
            else -> {
                Log.d("InterAdImpression", "onAdImpression: Adapter class name: $adapterClassName")
                val activity = (delegate as WebViewFragment).requireActivity() as MainActivity
                activity.runAction(SwitchPredicate(3))
            }
        }
    }

    override fun onAdLeftApplication(h: h_2) {
        val inter = delegate as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.j(inter) != null) {
            VungleInterstitialAdapter.j(inter).onAdLeftApplication(inter)
        }
    }

    override fun onAdLoaded(h: h_2) {
        val inter = delegate as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.j(inter) != null) {
            VungleInterstitialAdapter.j(inter).onAdLoaded(inter)
        }
    }

    override fun onAdStart(adContent: h_2) {
    }

    /**
     * Runs the same navigation as onAdImpression(String) without logging; if the ad library calls
     * more than one of these callbacks for one ad, the navigation runs once per call.
     */
    override fun onAdDismissed() {
        when (type) {
            1 -> {
                val main = delegate as MainActivity
                val navigationCommand = main.navController.b.f()
                if (navigationCommand!!.b.b == 2131362409) {
                    main.navController.b(2131361878, null, null)
                } else {
                    main.navController.c()
                    main.navController.b(2131363343, null, null)
                }
            }
            else -> {
                // requireActivity throws IllegalStateException when the fragment is not attached,
                // and the cast fails if the host is not MainActivity.
                val activity = (delegate as WebViewFragment).requireActivity() as MainActivity
                activity.runAction(SwitchPredicate(3))
            }
        }
    }

    /** Fails fast when the backing object is missing or of the wrong type. */
    fun touchBacking() {
        delegate as F.u_2
    }

    /**
     * Same navigation as onAdDismissed, for an ad that reports completion.
     */
    override fun onAdCompleted() {
        when (type) {
            1 -> {
                val main = delegate as MainActivity
                val navigationCommand = main.navController.b.f()
                if (navigationCommand!!.b.b == 2131362409) {
                    main.navController.b(2131361878, null, null)
                } else {
                    main.navController.c()
                    main.navController.b(2131363343, null, null)
                }
            }
            else -> {
                val activity = (delegate as WebViewFragment).requireActivity() as MainActivity
                activity.runAction(SwitchPredicate(3))
            }
        }
    }

    /**
     * Continuation run with the loaded app settings; both branches return an already completed
     * task, so the chain continues whether or not settings arrived.
     */
    override fun then(settings: w6.a_2?): Task<Void?> {
        if (settings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null)
            return Tasks.forResult(null)
        } else {
            // With settings present, the o6.l in field c of the d2.b_2 delegate is passed to
            // o6.l.a, then its m.A is called with e.a, and q is given a null result.
            val b = delegate as d2.b_2
            o6.l.a(b.c as o6.l)
            val reportManager = b.c as o6.l
            reportManager.m.A(reportManager.e.a, null)
            reportManager.q.trySetResult(null)
            return Tasks.forResult(null)
        }
    }

    /**
     * Visits each child of the H.e_2 delegate: when child.d.m is false, y() and then l(i) are
     * called and i stays put; otherwise i advances and x() is called.
     */
    fun updateAll() {
        val arr = delegate as H.e_2
        var i = 0
        while (i < arr.c) {
            val child = arr.a[i] as f0.e_2
            if (!child.d.m) {
                child.y()
                arr.l(i)
                // arr.c is re-read on every pass, so the loop bound follows any change l(i) makes
                // to the count.
                continue
            }
            i++
            child.x()
        }
    }

    /**
     * Overload taking the ad content; it does nothing.
     */
    override fun onAdImpression(h: h_2) {
    }
}
