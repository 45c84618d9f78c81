// Small project-written replacement for the ConnectSDK API (a stand-in written from this app's callers; not the real library).
package com.connectsdk.service.webos.lgcast.remotecamera.service;

/** Obfuscated-name helper the app calls before making a notification channel; LG Cast is not part of this replacement, so it does nothing. */
public final class b_2 {
    private b_2() {
    }

    public static void C() {
    }
}
