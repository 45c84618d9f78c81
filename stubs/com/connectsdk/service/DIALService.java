// Small project-written replacement for the ConnectSDK API (a stand-in written from this app's callers; not the real library).
package com.connectsdk.service;

import com.connectsdk.service.config.ServiceDescription;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** Named for registerApp only; never discovered here. */
public class DIALService extends DeviceService {
    private static final Set<String> registeredApps = new CopyOnWriteArraySet<>();

    public DIALService(ServiceDescription description) {
        super(description);
    }

    /** Remembers an app id the app wants to launch over DIAL (nothing launches it in this stand-in). */
    public static void registerApp(String appId) {
        registeredApps.add(appId);
    }
}
