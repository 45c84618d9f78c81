// Small project-written replacement for the ConnectSDK API (a stand-in written from this app's callers; not the real library).
package com.connectsdk.service.webos.lgcast.screenmirroring.uibc;

import android.view.KeyEvent;

/** LG Cast input back-channel is not part of this replacement; the obfuscated-name call the app makes does nothing. */
public class UibcAppEventDispatcher {
    public static void c(UibcAppEventDispatcher dispatcher, KeyEvent event) {
    }
}
