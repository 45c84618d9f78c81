package ui.navigation;

import H9.A_2;

import N9.j_2;

import Q1.m_2;

import android.util.Log;

import ha.u_2;

/**
 * Calls controller.c() once. Any Exception is logged with its message and dropped, so the
 * launching scope never receives it.
 */
public final class PopBackStackJob extends j_2 implements V9.e_2 {
    public final m_2 controller;

    public PopBackStackJob(m_2 controller, L9.d_2 continuation) {
        super(2, continuation);
        this.controller = controller;
    }

    @Override
    public final L9.d_2 create(Object obj, L9.d_2 continuation) {
        return new PopBackStackJob(this.controller, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh copy bound to the given continuation and runs its body at once.
        return ((PopBackStackJob) create((u_2) obj, (L9.d_2) obj2)).invokeSuspend(A_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        M9.a_2 suspended = M9.a_2.COROUTINE_SUSPENDED;
        Ma.d_2.U(obj);
        try {
            this.controller.c();
        } catch (Exception e) {
            Log.e("PopBackStack", "Failed: " + e.getMessage());
        }
        return A_2.a;
    }
}
