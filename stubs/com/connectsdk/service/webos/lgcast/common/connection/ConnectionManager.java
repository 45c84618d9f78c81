// Small project-written replacement for the ConnectSDK API (a stand-in written from this app's callers; not the real library).
package com.connectsdk.service.webos.lgcast.common.connection;

/** LG Cast connection is not part of this replacement; the obfuscated-name call the app makes does nothing. */
public class ConnectionManager {
    public static void e(ConnectionManager manager, boolean flag) {
    }
}
