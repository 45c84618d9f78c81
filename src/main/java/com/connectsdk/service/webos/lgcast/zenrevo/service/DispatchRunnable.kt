/*
 * Runs one of many fixed actions on a single target object, chosen by an integer code given at
 * construction, so one Runnable class can serve many posting sites. run() reads the stored target
 * once and casts it to the type its case expects. A target of the wrong type makes that cast throw
 * ClassCastException. Most cases hand the target to a static helper. A few do the work inline:
 * running a one-shot pending task, enqueuing a follow-up task, detaching a view, checking a stored
 * hover event, and a traced two-phase update.
 */
package com.connectsdk.service.webos.lgcast.zenrevo.service

import H9.g_2

import android.os.Trace
import android.view.MotionEvent
import android.view.ViewGroup

import app.billing.DelegateRunnable

import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.inmobi.ads.InMobiAudio
import com.inmobi.media.C0_2
import com.inmobi.media.Cc
import com.inmobi.media.D0_2
import com.inmobi.media.G1_2
import com.inmobi.media.G7_2
import com.inmobi.media.G_2
import com.inmobi.media.I1_2
import com.inmobi.media.J_2
import com.inmobi.media.Jf
import com.inmobi.media.Kf
import com.inmobi.media.O2
import com.inmobi.media.P4_2
import com.inmobi.media.U4
import com.inmobi.media.a2_2
import com.inmobi.media.e0_2
import com.inmobi.media.e1_2
import com.inmobi.media.g0_2
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.NativeCtaAnimatedButton
import com.vungle.ads.internal.load.c_2
import com.vungle.ads.internal.o_2
import com.vungle.ads.internal.p_2

import runner.PendingRunnable
import runner.ActivityRunner

import capture.ScreenCaptureHelper

import behavior.ClickBehavior

import queue.TaskQueue

import holder.ItemHolder

import m0.A_2
import m0.q_2

// Shared Runnable: switching_field selects which action runs on _binding.
public class DispatchRunnable(@JvmField public val _binding: Any, @JvmField public val switching_field: Int) : Runnable {

   public override fun run() {
      val target = this._binding
      when (this.switching_field) {
         0 -> (target as MirroringService).stopSelf()
         1 -> NativeCtaAnimatedButton.showFullyFilledButton(target as NativeCtaAnimatedButton)
         2 -> o_2.b(target as o_2)
         3 -> p_2.a(target as g_2)
         4 -> c_2.a(target as c_2)
         // The stored runnable is cleared only after it returns, so a second dispatch does
         // nothing. If run() throws, the field stays set and can run again.
         5 -> {
            val pending = target as PendingRunnable
            val runnable: Runnable? = pending.runnable
            if (runnable != null) {
               runnable.run()
               pending.runnable = null
            }
         }
         6 -> ActivityRunner.runPending(target as ActivityRunner)
         7 -> ScreenCaptureHelper.runScheduled(target as ScreenCaptureHelper)
         // Does not run anything itself; it queues a DelegateRunnable built with code 24 around
         // the same ClickBehavior, so that work runs later on the queue.
         8 -> {
            val clickBehavior = target as ClickBehavior
            (clickBehavior.taskQueue as TaskQueue).enqueue(
               DelegateRunnable(
                  clickBehavior, 24
               )
            )
         }
         9 -> {
            val itemView = (target as ItemHolder).view
            val parent = itemView.getParent()
            // Removes the item's view only when it is attached to a ViewGroup; a view with no
            // parent is left as is.
            if (parent is ViewGroup) {
               parent.removeView(itemView)
            }
         }
         10 -> (target as DefaultTimeBar).d(false)
         11 -> InMobiAudio.a(target as InMobiAudio)
         // The flag is reset before the check, so it is cleared even when the check throws. A null
         // stored event fails at the non-null assertion.
         12 -> {
            val hoverView = target as q_2
            hoverView.r0_3 = false
            val event: MotionEvent = hoverView.l0_3!!
            // 10 is MotionEvent.ACTION_HOVER_EXIT, so any other pending event is treated as a
            // broken state and raises an exception instead of being replayed.
            if (event.getActionMasked() != 10) {
               throw IllegalStateException(
                  "The ACTION_HOVER_EXIT event was not cleared."
               )
            } else {
               hoverView.D(event)
            }
         }
         // Each phase sits in its own try/finally so its trace section is closed even if that
         // phase throws. The flag is cleared only when both phases finish without an exception.
         13 -> {
            val semanticsOwner = target as A_2
            Trace.beginSection("measureAndLayout")

            try {
               semanticsOwner.d.r(true)
            } finally {
               Trace.endSection()
            }

            Trace.beginSection("checkForSemanticsChanges")

            try {
               semanticsOwner.m()
            } finally {
               Trace.endSection()
            }

            semanticsOwner.H = false
         }
         14 -> C0_2.a(target as D0_2)
         15 -> Cc.a(target as Cc)
         16 -> G_2.a(target as J_2)
         17 -> G1_2.a(target as G1_2)
         18 -> G7_2.a(target as G7_2)
         19 -> I1_2.a(target as I1_2)
         20 -> Jf.a(target as Kf)
         21 -> O2.a(target as ArrayList<*>)
         22 -> P4_2.a(target as P4_2)
         23 -> U4.a(target as U4)
         24 -> a2_2.a(target as a2_2)
         25 -> com.inmobi.media.b_2.b(target as com.inmobi.media.b_2)
         26 -> e0_2.a(target as e0_2)
         27 -> e1_2.a(target as e1_2)
         // Any code outside 0 to 28, negative ones included, falls through to the else branch
         // below.
         28 -> g0_2.b(target as com.inmobi.media.d_2)
         else -> g0_2.a(target as com.inmobi.media.c_2)
      }
   }
}
