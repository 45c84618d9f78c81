/*
 * Runs one of many unrelated actions on a stored target, chosen by an integer fixed at
 * construction. Each branch casts the target to the type it expects, so a mismatched pair fails at
 * the cast. Several branches post or execute this same runnable again, on a handler, a view or an
 * executor, so one instance keeps repeating for as long as it stays queued. Other branches settle
 * a delegating worker's result, drain a task queue or a reference queue, start a config fetch, or
 * drive widgets such as an auto-scroller, a drawer, a menu and a bottom sheet.
 */
package app.billing2

import C2.m_2
import H3.o_2
import I2.h_2
import J3.j_2
import M3.E
import M3.x_2
import O1.a0_2
import R5.f_2
import app.ads.refresh.AdRefreshManager
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.SearchView.SearchAutoComplete
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager
import androidx.work.impl.workers.ConstraintTrackingWorker
import androidx.work.n_2
import app.binders.ViewBinder
import com.bumptech.glide.l
import com.facebook.ads.MediaView
import com.facebook.ads.internal.dynamicloading.DynamicLoaderFactory
import com.google.android.gms.internal.play_billing.zzie
import com.google.android.gms.tasks.Tasks
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.zenrevo.miracast.webvideo.casttotv.screencast.adapters.ImagesFolderAdapter
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.media_container.MediaContainerFragment
import java.lang.ref.ReferenceQueue
import java.util.Collections
import java.util.Date
import java.util.concurrent.ThreadPoolExecutor
import java.util.logging.Level
import k.I_2
import kotlin.jvm.internal.k_2
import m0.q_2
import app.callbacks.t0_2

// Runnable whose action is chosen by [taskType].
class TaskRunner(
    val target: Any?,
    val taskType: Int
) : Runnable {
    /**
     * Any taskType outside 0 to 22 falls to the last branch, which expects an s3.b_2 target.
     */
    override fun run() {
        when (taskType) {
            0 -> {
                // The cast checks only the target's type; the target is not used after it.
                target as j_2
                o_2.c("TagUnset", ViewBinder(7))
            }

            1 -> {
                val self = target as Ga.c_2
                while (true) {
                    // Takes the next task while holding the runner's lock, and ends the loop when
                    // c() returns null.
                    val task = synchronized(self) { self.c() } ?: break
                    // A task whose c is null throws NullPointerException here.
                    val queue = task.c!!
                    // The FINE check is made once per task so that the start and finish logs
                    // agree; startNs stays -1 when logging is off and is then never read.
                    val isTaskLoggable = Ga.c_2.j.isLoggable(Level.FINE)
                    var startNs = -1L
                    if (isTaskLoggable) {
                        queue.a.a
                        startNs = System.nanoTime()
                        com.bumptech.glide.d_2.e(task, queue, "starting")
                    }

                    try {
                        // If the task throws, this runnable is handed to the executor before the
                        // error is rethrown, so another thread continues draining the queue.
                        self.a(task)
                    } catch (t: Throwable) {
                        try {
                            (self.a.b as ThreadPoolExecutor).execute(this)
                            // Rethrowing ends the loop on this thread, and the finally block logs
                            // the time of the failed run before the throwable leaves.
                            throw t
                        } finally {
                            if (isTaskLoggable) {
                                queue.a.a
                                com.bumptech.glide.d_2.e(
                                    task, queue,
                                    k_2.k(com.bumptech.glide.d_2.q(System.nanoTime() - startNs), "failed a run in ")
                                )
                            }
                        }
                    }

                    // This is reached only when the task returned normally; the nanoseconds since
                    // startNs go to d_2.q, and the label is joined to them by k_2.k.
                    if (isTaskLoggable) {
                        queue.a.a
                        com.bumptech.glide.d_2.e(
                            task, queue,
                            k_2.k(com.bumptech.glide.d_2.q(System.nanoTime() - startNs), "finished run in ")
                        )
                    }
                }
            }

            2 -> {
                val self = target as AdRefreshManager
                Log.d(
                    "AdRefreshManager",
                    "Running refresh action..."
                )
                // The refresh runs before the next post is made, so the first refresh happens when
                // the runnable is first posted and every later one follows intervalMs after it.
                self.refreshAction()
                val intervalMs = self.intervalMs
                Log.d(
                    "AdRefreshManager",
                    "Scheduling next refresh in $intervalMs ms"
                )
                // Posting this same runnable again repeats the refresh every intervalMs for as
                // long as the handler keeps it queued; this branch has no stop condition of its
                // own.
                self.handler.postDelayed(this, intervalMs)
            }

            3 -> {
                val self = target as x_2
                val tracker = self.e
                // tracker.m(0) runs first; the timeout result E.k is then logged with
                // EXECUTE_ASYNC_TIMEOUT and passed on to self.c.
                tracker.m(0)
                val timeoutResult = E.k
                tracker.l(self.d, timeoutResult, zzie.EXECUTE_ASYNC_TIMEOUT)
                self.c(timeoutResult)
            }

            4 -> {
                val self = target as MediaContainerFragment
                // Copies the shared media player's position and duration into the seek bar,
                // setting progress before max.
                self.seekBarProgress.progress = ImagesFolderAdapter.mediaPlayer.currentPosition
                self.seekBarProgress.max = ImagesFolderAdapter.mediaPlayer.duration
                // Reposting every 100 ms refreshes the bar about ten times a second for as long as
                // the handler keeps it queued.
                self.handler.postDelayed(this, 100L)
            }

            5 -> {
                val self = target as a0_2
                self.e()
            }

            6 -> {
                val self = target as ConstraintTrackingWorker
                // Reads the class name of the worker to delegate to; an empty or missing name ends
                // the work at once with a j_2 result.
                val className = self.getInputData().b("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME")
                if (TextUtils.isEmpty(className)) {
                    n_2.g().f(ConstraintTrackingWorker.f, "No worker to delegate to.")
                    self.d.i(androidx.work.j_2())
                } else {
                    // The worker factory builds the delegate from the context, the class name and
                    // self.a; a null delegate ends the work the same way as a missing name.
                    self.e = self.getWorkerFactory().a(self.getApplicationContext(), className, self.a)
                    if (self.e == null) {
                        n_2.g().e(ConstraintTrackingWorker.f, "No worker to delegate to.")
                        self.d.i(androidx.work.j_2())
                    } else {
                        // Looks up this worker's own work spec by its id; if the spec is gone, the
                        // future gets j_2 and the delegate is never started.
                        val workSpec = m_2.l0(self.getApplicationContext())
                            .c.w().l(self.getId().toString())
                        if (workSpec == null) {
                            self.d.i(androidx.work.j_2())
                        } else {
                            // The tracker takes self as its callback and is given only this one
                            // spec, so the check that follows covers only this work id.
                            val tracker = G2.c_2(
                                self.getApplicationContext(),
                                self.getTaskExecutor(),
                                self
                            )
                            tracker.b(Collections.singletonList(workSpec))
                            if (tracker.a(self.getId().toString())) {
                                n_2.g().e(ConstraintTrackingWorker.f, L7.c_2.j("Constraints met for delegate ", className))
                                try {
                                    // The delegate's future is watched by a listener that runs on
                                    // the background executor and receives self, the future and
                                    // false.
                                    val innerFuture = self.e.startWork()
                                    innerFuture.addListener(
                                        a6.d_2(self, innerFuture, false, 11),
                                        self.getBackgroundExecutor()
                                    )
                                } catch (t: Throwable) {
                                    n_2.g().e(
                                        ConstraintTrackingWorker.f,
                                        L7.c_2.k("Delegated worker ", className, " threw exception in startWork."),
                                        t
                                    )
                                    // Under lock b, flag c decides the outcome of a failed start:
                                    // when c is set, the log reports unmet constraints and the
                                    // result is the retry result k_2; otherwise it is j_2.
                                    synchronized(self.b) {
                                        if (self.c) {
                                            n_2.g().e(ConstraintTrackingWorker.f, "Constraints were unmet, Retrying.")
                                            self.d.i(androidx.work.k_2())
                                        } else {
                                            self.d.i(androidx.work.j_2())
                                        }
                                    }
                                }
                            } else {
                                n_2.g().e(
                                    ConstraintTrackingWorker.f,
                                    L7.c_2.k("Constraints not met for delegate ", className, ". Requesting retry.")
                                )
                                // When constraints are unmet, the delegate is not started and the
                                // work asks for a retry.
                                self.d.i(androidx.work.k_2())
                            }
                        }
                    }
                }
            }

            7 -> {
                val self = target as P6.n_2
                var shouldFetch = false
                // self.a() is read and b is set inside the same critical section; the inner
                // synchronized re-enters the same monitor, which Java locks allow.
                synchronized(self) {
                    shouldFetch = self.a()
                    if (shouldFetch) {
                        synchronized(self) {
                            self.b = true
                        }
                    }
                }
                // The fetch starts outside the lock.
                if (shouldFetch) {
                    val fetchedConfig = self.q.c()
                    val nowMs = self.p.currentTimeMillis()
                    // While the current time is still before fetchedConfig.b, only self.h() runs
                    // and no tasks start; for example, nowMs 1000 with b at 2000 takes this path.
                    if (Date(nowMs).before(fetchedConfig.b)) {
                        self.h()
                    } else {
                        val idSource = self.k as I6.d_2
                        val firstTask = idSource.e()
                        val secondTask = idSource.c()
                        // whenAllComplete finishes once both tasks finish, whether they succeeded
                        // or failed, and the continuation then runs on executor self.h with both
                        // tasks.
                        val combinedTask = Tasks.whenAllComplete(firstTask, secondTask)
                        val fetchTask = combinedTask.continueWithTask(
                            self.h,
                            O6.c_2(self, firstTask, secondTask, 1)
                        )
                        // A second whenAllComplete waits for the fetch task, whatever its outcome,
                        // and then runs N6.d_2 with it on the same executor.
                        Tasks.whenAllComplete(fetchTask)
                            .continueWith(
                                self.h,
                                N6.d_2(4, self, fetchTask)
                            )
                    }
                }
            }

            8 -> {
                val self = target as h_2
                // Runs until interrupted. remove() blocks until a reference is enqueued, and an
                // interrupt re-sets the flag and ends the loop.
                while (true) {
                    try {
                        while (true) {
                            // Every reference taken from the queue is cast to V3.c_2 and handed to
                            // self.u.
                            self.u((self.d as ReferenceQueue<*>).remove() as V3.c_2)
                        }
                    } catch (e: InterruptedException) {
                        Thread.currentThread().interrupt()
                        return
                    }
                }
            }

            9 -> {
                val self = target as TextInputLayout
                val endIcon = self.c.g
                // Clicks the end icon in code, then jumps its drawables to their current state so
                // that no state-change animation plays.
                endIcon.performClick()
                endIcon.jumpDrawablesToCurrentState()
            }

            10 -> {
                val self = target as ViewPager
                // Scroll state 0 is ViewPager's idle state, and it is set before populate lays out
                // the pages.
                self.setScrollState(0)
                self.populate()
            }

            11 -> {
                val self = target as l
                self.c.l(self)
            }

            12 -> {
                val self = target as MediaView
                // The old children and component API are cleared before a new media view API is
                // loaded through the context's dynamic loader; the new API is attached before it
                // is initialized with the constructor params and this view.
                self.removeAllViews()
                self.mAdComponentViewApi = null
                self.mMediaViewApi = DynamicLoaderFactory
                    .makeLoader(self.mConstructorParams.getContext())
                    .createMediaViewApi()
                self.attachAdComponentViewApi(self.mMediaViewApi)
                self.mMediaViewApi.initialize(self.mConstructorParams, self)
            }

            13 -> {
                val self = target as j1.d_2
                // Work happens only while o is set, and clearing o stops the loop because the
                // runnable is then not posted again.
                if (self.o) {
                    // On the first tick after m is set, start time e and last-step time f are set
                    // to now, g to -1 and h to 0.5.
                    if (self.m) {
                        self.m = false
                        val tick = AnimationUtils.currentAnimationTimeMillis()
                        self.a.e = tick
                        self.a.g = -1L
                        self.a.f = self.a.e
                        self.a.h = 0.5f
                    }
                    val scroller = self.a
                    // Scrolling stops when g is positive and now is past g + i, or when e()
                    // returns false.
                    if (scroller.g > 0 && AnimationUtils.currentAnimationTimeMillis() > scroller.g + scroller.i || !self.e()) {
                        self.o = false
                    } else {
                        val v = self.c
                        if (self.n) {
                            self.n = false
                            val now = SystemClock.uptimeMillis()
                            // Action 3 is ACTION_CANCEL; it is sent once, while n is set, so the
                            // view drops any touch gesture in progress before scrolling begins.
                            val cancel = MotionEvent.obtain(now, now, 3, 0.0f, 0.0f, 0)
                            v.onTouchEvent(cancel)
                            cancel.recycle()
                        }
                        // f is set by the start step above, so a zero here means that step never
                        // ran.
                        if (scroller.f == 0L) {
                            throw RuntimeException("Cannot compute scroll delta before calling start()")
                        }
                        val ct = AnimationUtils.currentAnimationTimeMillis()
                        val progress = scroller.a(ct)
                        val delta = ct - scroller.f
                        scroller.f = ct
                        // The step is the elapsed ms times (4p − 4p²) times d, where p is the
                        // scroller's value at ct; for example, delta 16 and p 0.5 give 4·0.5 −
                        // 4·0.25 = 1, so 16·d pixels, truncated toward zero.
                        val scrollDelta = (delta * (4 * progress + -4 * progress * progress) * scroller.d).toInt()
                        self.q.scrollListBy(scrollDelta)
                        e1.S_2.a
                        // Posting on the next animation frame repeats the step until o is cleared.
                        v.postOnAnimation(this)
                    }
                }
            }

            14 -> {
                val self = target as I_2
                val cb = self.b
                val menu = self.u()
                var menuBuilder: p.k_2? = null
                if (menu is p.k_2) {
                    menuBuilder = menu
                }
                // For a p.k_2 menu, w() is called before the rebuild and v() after it, in a
                // finally block so that v() still runs when a callback throws; other menu types
                // get neither call.
                menuBuilder?.w()
                try {
                    menu.clear()
                    // The menu is cleared and then filled by the callback; if creating or
                    // preparing returns false, the menu is cleared again and left empty.
                    if (!cb.onCreatePanelMenu(0, menu) || !cb.onPreparePanel(0, null, menu)) {
                        menu.clear()
                    }
                } finally {
                    menuBuilder?.v()
                }
            }

            15 -> {
                val self = target as q_2
                // Removes any pending post of this runnable before acting on the last event.
                self.removeCallbacks(this)
                val lastEvent = self.l0_3
                if (lastEvent != null) {
                    // Tool type 3 is TOOL_TYPE_MOUSE; a mouse event is resent unless it was a
                    // hover exit or an up, and an event from any other tool is resent unless it
                    // was an up.
                    val isMouse = lastEvent.getToolType(0) == 3
                    val action = lastEvent.actionMasked
                    val shouldResend = if (isMouse) {
                        action != MotionEvent.ACTION_HOVER_EXIT && action != MotionEvent.ACTION_UP
                    } else {
                        action != MotionEvent.ACTION_UP
                    }
                    if (shouldResend) {
                        // Hover move and hover enter are resent as hover move; every other action,
                        // including down, is resent as move.
                        val evAction = if (action != MotionEvent.ACTION_HOVER_MOVE && action != MotionEvent.ACTION_HOVER_ENTER)
                            MotionEvent.ACTION_MOVE
                        else
                            MotionEvent.ACTION_HOVER_MOVE
                        self.E(lastEvent, evAction, self.m0_3, false)
                    }
                }
            }

            16 -> {
                val self = target as m1.c_2
                self.r(0)
            }

            17 -> {
                val self = target as t0_2
                self.l = null
                self.drawableStateChanged()
            }

            18 -> {
                val self = target as SearchAutoComplete
                // Shows the soft keyboard only while f is set, then clears f so later runs do
                // nothing until f is set again.
                if (self.f) {
                    val imm = self.context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(self, 0)
                    self.f = false
                }
            }

            19 -> {
                val self = target as Toolbar
                self.u()
            }

            20 -> {
                val self = target as q8.b_2
                self.e = 0L
                self.f = false
                // h becomes the time elapsed since g; for example, g set 1000 ms before now gives
                // h = 1000.
                self.h = System.currentTimeMillis() - self.g
            }

            21 -> {
                val self = target as f_2
                // c is cleared before the behavior is examined.
                self.c = false
                val behavior = self.e as BottomSheetBehavior<*>
                val dragHelper = behavior.O
                // If the drag helper's h() returns true, self.a(self.b) runs; otherwise K(self.b)
                // is called, but only while the sheet is settling.
                if (dragHelper != null && dragHelper.h()) {
                    self.a(self.b)
                } else if (behavior.N == BottomSheetBehavior.STATE_SETTLING) {
                    behavior.K(self.b)
                }
            }

            22 -> {
                val self = target as u1.e_2
                val edgeSize = self.c.o
                val side = self.b
                // Sides 3 and 5 are Gravity.LEFT and Gravity.RIGHT.
                val isLeft = side == 3
                val drawerLayout = self.e
                val child: View?
                val childRight: Int
                if (isLeft) {
                    child = drawerLayout.e(3)
                    // The left drawer's target left edge is edgeSize minus its width, so only
                    // edgeSize pixels show; for example, width 300 and edgeSize 20 give −280. For
                    // the right side the target is the layout width minus edgeSize.
                    childRight = (if (child != null) -child.width else 0) + edgeSize
                } else {
                    child = drawerLayout.e(5)
                    childRight = drawerLayout.width - edgeSize
                }
                // The drawer moves only when it is hidden further than the target and the drawer
                // is idle.
                if (child != null
                    && (isLeft && child.left < childRight || !isLeft && child.left > childRight)
                    && drawerLayout.h(child) == DrawerLayout.STATE_IDLE
                ) {
                    val lp = child.layoutParams as u1.c_2
                    // self.c.u slides the child to the target left at its current top, and c is
                    // set on the drawer's layout params.
                    self.c.u(child, childRight, child.top)
                    lp.c = true
                    drawerLayout.invalidate()
                    // The drawer on the opposite side, if there is one, is passed to c with true.
                    val opposite = drawerLayout.e(if (side == 3) 5 else 3)
                    opposite?.let { drawerLayout.c(it, true) }
                    // Children receive the cancel event only the first time, and setting r makes
                    // later runs skip it.
                    if (!drawerLayout.r) {
                        val now = SystemClock.uptimeMillis()
                        val cancel = MotionEvent.obtain(now, now, 3, 0.0f, 0.0f, 0)
                        val count = drawerLayout.childCount
                        for (i in 0 until count) {
                            drawerLayout.getChildAt(i).dispatchTouchEvent(cancel)
                        }
                        cancel.recycle()
                        drawerLayout.r = true
                    }
                }
            }

            else -> {
                // Logs under the tag NetworkStateChangeListener, then passes an H3.g_2 built from
                // self.e to self.b.
                H3.f_2.s(
                    "NetworkStateChangeListener",
                    "IPv4 address availability confirmed - posting connectivity change",
                    null
                )
                val self = target as s3.b_2
                self.b(H3.g_2(self.e))
            }
        }
    }
}
