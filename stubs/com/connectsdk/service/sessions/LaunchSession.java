// Small project-written replacement for the ConnectSDK API (a stand-in written from this app's callers; not the real library).
package com.connectsdk.service.sessions;

import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.listeners.ResponseListener;

/** One launched media item; close() ends it on the service that launched it. */
public class LaunchSession {
    private final DeviceService service;

    public LaunchSession(DeviceService service) {
        this.service = service;
    }

    /** Stops what this session launched; the listener may be null. */
    public void close(ResponseListener<Object> listener) {
        service.closeLaunchSession(this, listener);
    }
}
