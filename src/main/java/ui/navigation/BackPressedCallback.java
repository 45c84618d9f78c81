/*
 * Routes a() by callbackId: 0 runs a V9.a_2 action, 1 calls d() on an m_2, and any other id treats
 * target as a c0_2. The one-argument constructor fixes id 0 and passes true to the superclass,
 * while the two-argument one passes false.
 */
package ui.navigation;

import Q1.m_2;

import androidx.fragment.app.c0_2;

import e.u_2;

public final class BackPressedCallback extends u_2 {
    public final int callbackId;
    public final Object target;

    public BackPressedCallback(V9.a_2 action) {
        super(true);
        this.callbackId = 0;
        this.target = action;
    }

    @Override
    public final void a() {
        switch (this.callbackId) {
            case 0:
                ((V9.a_2) this.target).invoke();
                break;
            case 1:
                ((m_2) this.target).d();
                break;
            default:
                final c0_2 manager = (c0_2) this.target;
                manager.x(true);
                // h.a is read only after x(true) has run, so it sees the state that call leaves.
                if (manager.h.a) {
                    manager.O();
                } else {
                    manager.g.c();
                    return;
                }
        }
    }

    public BackPressedCallback(Object target, int callbackId) {
        super(false);
        this.callbackId = callbackId;
        this.target = target;
    }
}
