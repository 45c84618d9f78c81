// Small project-written replacement for the ConnectSDK API (a stand-in written from this app's callers; not the real library).
package com.connectsdk.core;

import android.os.Handler;
import android.os.Looper;

/** Posts work to the Android main looper; all callbacks of this replacement arrive there. */
public final class MainThread {
    private static Handler handler;

    private MainThread() {
    }

    private static synchronized Handler handler() {
        Looper main = Looper.getMainLooper();
        if (handler == null || handler.getLooper() != main) {
            handler = new Handler(main);
        }
        return handler;
    }

    public static void post(Runnable r) {
        handler().post(r);
    }

    public static void postDelayed(Runnable r, long delayMs) {
        handler().postDelayed(r, delayMs);
    }

    public static void remove(Runnable r) {
        handler().removeCallbacks(r);
    }
}
