package ui.navigation;

import H9.A_2;

import N9.j_2;

import Q1.m_2;

import android.util.Log;

import ha.u_2;

/**
 * Works like PopBackStackJob but calls d() instead of c(). Failures are logged under the same
 * PopBackStack tag and swallowed.
 */
public final class PopBackStackRetryJob extends j_2 implements V9.e_2 {
    public final m_2 controller;

    public PopBackStackRetryJob(m_2 controller, L9.d_2 continuation) {
        super(2, continuation);
        this.controller = controller;
    }

    @Override
    public final L9.d_2 create(Object obj, L9.d_2 continuation) {
        return new PopBackStackRetryJob(this.controller, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh copy bound to the given continuation and runs its body immediately with
        // A_2.a.
        return ((PopBackStackRetryJob) create((u_2) obj, (L9.d_2) obj2)).invokeSuspend(A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        M9.a_2 suspended = M9.a_2.COROUTINE_SUSPENDED;
        Ma.d_2.U(obj);
        try {
            this.controller.d();
        } catch (Exception e) {
            Log.e("PopBackStack", "Failed: " + e.getMessage());
        }
        return A_2.a;
    }
}
