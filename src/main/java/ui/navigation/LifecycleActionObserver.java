package ui.navigation;

import Q1.m_2;

import androidx.lifecycle.A_2;
import androidx.lifecycle.e0_2;
import androidx.lifecycle.v_2;

import ha.G_2;
import ha.x_2;

/**
 * actionId 0 launches PopBackStackJob, which calls controller.c(). Any other value launches
 * PopBackStackRetryJob, which calls controller.d().
 */
public final class LifecycleActionObserver implements androidx.lifecycle.f_2 {
    public final int actionId;
    public final A_2 owner;
    public final m_2 controller;

    public LifecycleActionObserver(A_2 owner, m_2 controller, int actionId) {
        this.actionId = actionId;
        this.owner = owner;
        this.controller = controller;
    }

    private void noOpCreate(A_2 lifecycleOwner) {
    }

    private void noOpDestroyA(A_2 lifecycleOwner) {
    }

    private void noOpDestroyB(A_2 lifecycleOwner) {
    }

    private void noOpPauseA(A_2 lifecycleOwner) {
    }

    private void noOpPauseB(A_2 lifecycleOwner) {
    }

    private void noOpResumeA(A_2 lifecycleOwner) {
    }

    private void noOpResumeB(A_2 lifecycleOwner) {
    }

    private void noOpStartA(A_2 lifecycleOwner) {
    }

    private void noOpStopA(A_2 lifecycleOwner) {
    }

    private void noOpStopB(A_2 lifecycleOwner) {
    }

    @Override
    public final void a(A_2 lifecycleOwner) {
        switch (this.actionId) {
            case 0:
                // Both branches call b(this) on the lifecycle before launching, and they launch in
                // owner's scope, which need not be lifecycleOwner's.
                lifecycleOwner.getLifecycle().b(this);
                v_2 scope = e0_2.f(this.owner);
                oa.e_2 dispatcher = G_2.a;
                x_2.u(scope, ma.m_2.a, new PopBackStackJob(this.controller, null), 2);
                break;
            default:
                lifecycleOwner.getLifecycle().b(this);
                v_2 retryScope = e0_2.f(this.owner);
                oa.e_2 retryDispatcher = G_2.a;
                x_2.u(retryScope, ma.m_2.a, new PopBackStackRetryJob(this.controller, null), 2);
                break;
        }
    }

    /**
     * These callbacks switch on actionId with no cases, so they do nothing for any id.
     */
    @Override
    public final void b(A_2 lifecycleOwner) {
        switch (this.actionId) {
        }
    }

    @Override
    public final void h(A_2 lifecycleOwner) {
        switch (this.actionId) {
        }
    }

    @Override
    public final void onDestroy(A_2 lifecycleOwner) {
        switch (this.actionId) {
        }
    }

    @Override
    public final void onStart(A_2 lifecycleOwner) {
        switch (this.actionId) {
        }
    }

    @Override
    public final void onStop(A_2 lifecycleOwner) {
        switch (this.actionId) {
        }
    }
}
