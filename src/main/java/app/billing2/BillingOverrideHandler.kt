/*
 * Holds four loosely typed fields that each method casts to the type it needs, so the same object
 * is read differently by each caller. The parameter constructor fills them with a table picked by
 * format, a bit mask and two int arrays, and the no-argument constructor leaves them for callers
 * to set. findNode and resolveTarget walk a graph reached through codes and buffer, recursing into
 * children and toward the parent and passing along the node they came from so it is not revisited.
 * The zza and zzb callbacks record an outcome through buffer, then either pass a result to table
 * or run codes as a fallback.
 */
package app.billing2

import ads.interstitial.AdRepository
import G.G_2
import H3.o_2
import H9.r_2
import I9.k_2
import I9.l
import J3.j_2
import M3.B_2
import M3.E
import Q1.v_2
import Q1.w_2
import c4.u_2
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzcs
import com.google.android.gms.internal.play_billing.zzie
import java.util.concurrent.TimeoutException
import analytics2.A_2
import analytics2.i0
import x.K_2

class BillingOverrideHandler : zzcs {

    /**
     * None of these fields has a fixed type, so a method reached with the wrong kind of object
     * stored throws from its cast.
     */
    var table: Any? = null
    var mask: Int = 0
    var codes: Any? = null
    var buffer: Any? = null

    /**
     * The table comes from params.a: YUV420, YUV422 and YUV444 each map to an entry of i0, and any
     * other format gives null. mask keeps the low maskBits bits, so 4 gives 15. buffer holds
     * (params.c + 1) shl columnShift ints, so c = 9 and columnShift 4 give 160.
     */
    constructor(params: W8.c_2, columnShift: Int, maskBits: Int) {
        val format = params.a
        table = if (format == A_2.YUV420) i0.b else if (format == A_2.YUV422) i0.c else if (format == A_2.YUV444) i0.a[0] else null
        val columns = params.c + 1
        this.mask = (1 shl maskBits) - 1
        this.codes = IntArray(4)
        this.buffer = IntArray(columns shl columnShift)
    }

    /**
     * Leaves every field null or zero, so each must be assigned before a method casts it.
     */
    constructor()

    /**
     * Looks id up in this node first, then in its children, then in its parent; skip is the node
     * the search came from.
     */
    fun findNode(id: Int, skip: v_2?, target: v_2?, searchChildren: Boolean): v_2? {
        val nodes = buffer as K_2
        var found: v_2? = nodes.c(id) as v_2?
        
        if (target != null) {
            // With a target, a hit counts only if it is that target and has the same c; any other
            // hit is dropped and the search goes on.
            if (found == target && found?.c == target.c) {
                return found
            }
            found = null
        } else {
            if (found != null) return found
        }

        val graph = codes as w_2
        if (searchChildren) {
            for (child in da.h_2.l0(r_2(nodes, 8)) as da.a_2) {
                found = if (child is w_2 && child != skip) {
                    // Passing graph as skip stops the child from climbing back into this node.
                    child.g.findNode(id, graph, target, true)
                } else null
                if (found != null) break
            }
        }

        // Only a miss climbs to the parent, and graph is passed as its skip so the parent does not
        // search back down into this node.
        if (found == null) {
            val parent = graph.c
            if (parent != null && parent != skip) {
                return parent.g.findNode(id, graph, target, searchChildren)
            }
        }
        return found
    }

    /**
     * Both branches record a failure reason through H and log it. codes then runs either way, so
     * the fallback always follows an error.
     */
    override fun zza(e: Throwable) {
        if (e is TimeoutException) {
            (buffer as B_2).H(28, E.r, zzie.BILLING_OVERRIDE_SERVICE_CALL_TIMEOUT)
            zzc.zzo("BillingClientTesting", "Asynchronous call to Billing Override Service timed out.", e)
        } else {
            (buffer as B_2).H(28, E.r, zzie.BILLING_OVERRIDE_SERVICE_CALL_EXCEPTION)
            zzc.zzo("BillingClientTesting", "An error occurred while retrieving billing override.", e)
        }
        (codes as Runnable).run()
    }

    override fun zzb(result: Any?) {
        // A null or non-Int result throws here. A positive value such as 3 becomes a result
        // recorded with mask and handed to the table consumer. Zero or a negative value runs the
        // same fallback as an error.
        val n = result as Int
        if (n > 0) {
            val billingResult = E.a(n, "Billing override value was set by a license tester.")
            (buffer as B_2).H(mask, billingResult, zzie.LICENSE_TESTER_BILLING_OVERRIDE)
            (table as d1.a_2).accept(billingResult)
        } else {
            (codes as Runnable).run()
        }
    }

    /**
     * Holds this object's monitor while a ConnectTask for the listener is passed to o_2.b.
     */
    @Synchronized
    fun notifyConnection(listener: j_2) {
        o_2.b("WhisperLinkPlatform_cnct", ConnectTask(listener, 0))
    }

    /**
     * Gathers candidates from every child except lastVisited and reduces them through l.f0. It
     * queries the parent only when searchParent is set and the parent is not lastVisited. It then
     * combines match with both candidates, any of which may be null.
     */
    fun resolveTarget(match: Q1.u_2?, request: AdRepository, searchParent: Boolean, lastVisited: v_2): Q1.u_2? {
        val results = mutableListOf<Q1.u_2?>()
        val graph = codes as w_2
        for (child in graph) {
            if (child != lastVisited) {
                val childMatch = child.f(request)
                if (childMatch != null) results.add(childMatch)
            }
        }
        val bestChildMatch = l.f0(results) as Q1.u_2?

        val parent = graph.c
        val parentMatch = if (parent != null && searchParent && parent != lastVisited) {
            parent.j(request, graph)
        } else null

        return l.f0(k_2.S(arrayOf(match, bestChildMatch, parentMatch))) as Q1.u_2?
    }

    companion object {
        // Writes one block of values: the token, the signs of the trailing ones,
        // the remaining levels and finally the runs of zeros between them.
        @JvmStatic
        fun writeTree(writer: G_2, levels: IntArray, zerosTables: Array<u_2>, offset: Int, count: Int, order: IntArray, tokenTable: u_2): Int {
            // runs[i] counts the zeros just before the i-th nonzero level in scan order. For
            // example, scan [3, 0, 1, 0, 0] gives nonZero [3, 1], runs [0, 1, 2] and zeros 3.
            val runs = IntArray(count)
            val nonZero = IntArray(count)
            var suffixLength = 0
            var total = 0
            var zeros = 0
            for (pos in 0 until count) {
                val level = levels[order[pos + offset]]
                if (level == 0) {
                    runs[total]++
                    zeros++
                } else {
                    nonZero[total] = level
                    total++
                }
            }
            // Zeros after the last level are dropped from the count, so the example goes from 3 to
            // 1. The guard avoids reading past runs when every position is nonzero.
            if (total < count) zeros -= runs[total]
            var trailingOnes = 0
            // Counts at most three final levels of magnitude 1, going back from the last one; the
            // example has one, so the token is (2 shl 4) or 1 = 33.
            while (trailingOnes < total && trailingOnes < 3 && Math.abs(nonZero[total - trailingOnes - 1]) == 1) trailingOnes++
            val token = (total shl 4) or trailingOnes
            tokenTable.F(token, writer)
            if (total > 0) {
                var last = total - 1
                val firstLevel = total - trailingOnes
                // Passes only the sign bit of each trailing one, last first: 0 for +1 and 1 for
                // -1.
                for (idx in last downTo firstLevel) {
                    writer.e(nonZero[idx] ushr 31)
                }
                if (total > 10 && trailingOnes < 3) suffixLength = 1
                val first = firstLevel - 1
                var k = first
                while (k >= 0) {
                    val level = nonZero[k]
                    val sign = level shr 31
                    // Maps a level to twice its magnitude, plus 1 when negative, so 3 gives 6 and
                    // -3 gives 7; subtracting 2 makes +1, -1 and +2 start at 0, 1 and 2.
                    val code = (((level xor sign) - sign) shl 1) + (level ushr 31)
                    var levelCode = code - 2
                    // With fewer than three trailing ones, the first remaining level is what
                    // stopped that count, so it cannot be ±1 and two more codes are skipped; the
                    // example's 3 gets levelCode 2.
                    if (k == first && trailingOnes < 3) {
                        levelCode = code - 4
                    }
                    val prefix = levelCode shr suffixLength
                    if (suffixLength == 0 && prefix < 14 || suffixLength > 0 && prefix < 15) {
                        writer.c(1, prefix + 1)
                        writer.c(levelCode, suffixLength)
                    } else if (suffixLength != 0 || levelCode >= 30) {
                        if (suffixLength == 0) levelCode -= 15
                        var size = 12
                        var rest: Int
                        while (true) {
                            val limit = 1 shl size
                            rest = levelCode - ((size + 3) shl suffixLength) - limit + 4096
                            if (rest < limit) break
                            size++
                        }
                        g_c(writer, size, rest)
                    } else {
                        writer.c(1, 15)
                        writer.c(levelCode - 14, 4)
                    }
                    // After the first level the suffix is at least 1. It grows by one, up to 6,
                    // whenever a magnitude exceeds 3 shl (suffixLength - 1), as 4 does with suffix
                    // 1.
                    if (suffixLength == 0) suffixLength = 1
                    val value = nonZero[k]
                    val valueSign = value shr 31
                    if ((value xor valueSign) - valueSign > (3 shl (suffixLength - 1)) && suffixLength < 6) suffixLength++
                    k--
                }
                // Zero counts are passed on only when the block is not full, using a table picked
                // by level count minus one. Runs then go from the last level backwards, with
                // tables picked by the zeros left (capped at 6), until none remain or the first
                // level is reached. The example passes 1 and then runs[1] = 1.
                if (total < count) {
                    zerosTables[last].F(zeros, writer)
                    while (last > 0 && zeros > 0) {
                        i0.d[Math.min(6, zeros - 1)].F(runs[last], writer)
                        zeros -= runs[last]
                        last--
                    }
                }
                return token
            }
            return token
        }
    }
}
