/*
 * Hands a navigation to a ResumeNavigationJob when callback a fires. It passes the job the value
 * of controller.b.f() taken at that moment, together with destinationId, targetId and args, and
 * calls x_2.u with a scope derived from the stored owner. The job navigates only when that
 * snapshot's b.b equals destinationId, so the check reflects state at callback time rather than
 * when the job runs. The remaining callbacks are empty.
 */
package ui.navigation;

import Q1.m_2;
import Q1.v_2;

import android.os.Bundle;

import androidx.lifecycle.A_2;
import androidx.lifecycle.e0_2;

import ha.G_2;
import ha.x_2;

public final class NavigationObserver implements androidx.lifecycle.f_2 {
    public final m_2 controller;
    public final A_2 owner;
    public final int destinationId;
    public final int targetId;
    public final Bundle args;

    public NavigationObserver(m_2 controller, A_2 owner, int destinationId, int targetId, Bundle args) {
        this.controller = controller;
        this.owner = owner;
        this.destinationId = destinationId;
        this.targetId = targetId;
        this.args = args;
    }

    @Override
    public final void a(A_2 lifecycleOwner) {
        lifecycleOwner.getLifecycle().b(this);
        v_2 current = this.controller.b.f();
        androidx.lifecycle.v_2 scope = e0_2.f(this.owner);
        oa.e_2 dispatcher = G_2.a;
        x_2.u(scope, ma.m_2.a, new ResumeNavigationJob(current, this.destinationId, this.controller, this.targetId, this.args, null), 2);
    }

    @Override
    public final void b(A_2 lifecycleOwner) {
    }

    @Override
    public final void h(A_2 lifecycleOwner) {
    }

    @Override
    public final void onDestroy(A_2 lifecycleOwner) {
    }

    @Override
    public final void onStart(A_2 lifecycleOwner) {
    }

    @Override
    public final void onStop(A_2 lifecycleOwner) {
    }
}
