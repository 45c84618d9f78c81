/*
 * Performs one guarded navigation as a coroutine body. It calls controller.b(targetId, args, null)
 * only for a non-null entry whose b.b equals destinationId, and it catches any Exception from that
 * call, logging it under the tag TAG instead of propagating it. invoke first uses create to get a
 * copy bound to the supplied continuation and then runs invokeSuspend on that copy, so each run
 * has its own instance with the same captured values.
 */
package ui.navigation;

import H9.A_2;

import N9.g_2;
import N9.j_2;

import Q1.m_2;
import Q1.v_2;

import android.os.Bundle;
import android.util.Log;

import ha.u_2;

public final class ResumeNavigationJob extends j_2 implements V9.e_2 {
    public final v_2 current;
    public final int destinationId;
    public final m_2 controller;
    public final int targetId;
    public final Bundle args;

    public ResumeNavigationJob(v_2 current, int destinationId, m_2 controller, int targetId, Bundle args, L9.d_2 continuation) {
        super(2, continuation);
        this.current = current;
        this.destinationId = destinationId;
        this.controller = controller;
        this.targetId = targetId;
        this.args = args;
    }

    @Override
    public final L9.d_2 create(Object obj, L9.d_2 continuation) {
        return new ResumeNavigationJob(this.current, this.destinationId, this.controller, this.targetId, this.args, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResumeNavigationJob) create((u_2) obj, (L9.d_2) obj2)).invokeSuspend(A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        M9.a_2 suspended = M9.a_2.COROUTINE_SUSPENDED;
        Ma.d_2.U(obj);
        v_2 entry = this.current;
        // Only navigates when the stored id still matches
        if (entry != null && entry.b.b == this.destinationId) {
            try {
                this.controller.b(this.targetId, this.args, null);
            } catch (Exception e) {
                g_2.a(Log.e("TAG", "onResume: ", e));
            }
        }
        return A_2.a;
    }
}
