/*
 * Thread subclass whose behaviour is fixed by the constructor that built it: the name-only one
 * makes a watchdog thread, the Runnable-only one runs its task at lowered priority, and the
 * name-plus-Runnable one runs the task unchanged. In watchdog mode the thread repeatedly takes
 * WatchdogTimeout.watchdogLock, asks AppUtils.awaitTimeout for the next timeout, and calls cancel
 * on it only after releasing the lock, so slow cancel work such as closing a socket does not hold
 * up other threads waiting for the lock.
 */
package app.okio;

import java.util.concurrent.locks.ReentrantLock;

import app.ui.AppUtils;

public final class PriorityThread extends Thread {
    /**
     * Set to 0, 1 or 2 by the three constructors and never changed; run switches on it.
     */
    public final int mode;

    public PriorityThread(String str) {
        super(str);
        mode = 0;
    }

    public PriorityThread(Runnable runnable) {
        super(runnable);
        mode = 1;
    }

    public PriorityThread(String str, Runnable runnable) {
        super(runnable, str);
        mode = 2;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                // Watchdog loop: fires expired timeouts outside the lock until the queue is empty.
                while (true) {
                    try {
                        while (true) {
                            ReentrantLock reentrantLock = WatchdogTimeout.watchdogLock;
                            reentrantLock.lock();
                            WatchdogTimeout awaitTimeout;
                            try {
                                awaitTimeout = AppUtils.awaitTimeout();
                                // When awaitTimeout hands back the list head itself, the thread
                                // clears watchdogHead and exits; the clear happens while the lock
                                // is held, and the finally block still releases it on that return.
                                if (awaitTimeout == WatchdogTimeout.watchdogHead) {
                                    WatchdogTimeout.watchdogHead = null;
                                    return;
                                }
                            } finally {
                                reentrantLock.unlock();
                            }
                            // A null result is skipped and the loop asks again.
                            if (awaitTimeout != null) {
                                awaitTimeout.cancel();
                            }
                        }
                    } catch (InterruptedException e) {
                    }
                }
            case 1:
                // On Android a higher number means lower priority, so 9 schedules this thread
                // below the default of 0.
                android.os.Process.setThreadPriority(9);
                super.run();
                return;
            default:
                super.run();
                return;
        }
    }
}
