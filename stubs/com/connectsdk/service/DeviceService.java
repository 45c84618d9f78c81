// Small project-written replacement for the ConnectSDK API (a stand-in written from this app's callers; not the real library).
package com.connectsdk.service;

import com.connectsdk.core.MainThread;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceDescription;
import com.connectsdk.service.sessions.LaunchSession;

import java.util.Collections;
import java.util.List;

/**
 * One way of talking to a device. This base offers no capabilities; a subclass offers a
 * capability by implementing its interface and listing its capability names.
 */
public class DeviceService {
    public enum PairingType { NONE, PIN_CODE }

    private final ServiceDescription serviceDescription;
    private volatile boolean connected;

    public DeviceService(ServiceDescription serviceDescription) {
        this.serviceDescription = serviceDescription;
    }

    public ServiceDescription getServiceDescription() {
        return serviceDescription;
    }

    /** Called by ConnectableDevice. */
    public void connect() {
        connected = true;
    }

    /** Called by ConnectableDevice. */
    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Capability names such as "MediaControl.Play". */
    public List<String> getCapabilities() {
        return Collections.emptyList();
    }

    public boolean hasCapability(String capability) {
        return getCapabilities().contains(capability);
    }

    /** This service as the given capability interface, or null when it does not implement it. */
    public <T> T getCapability(Class<T> type) {
        return type.isInstance(this) ? type.cast(this) : null;
    }

    /** Ends what the session launched; called by LaunchSession.close. */
    public void closeLaunchSession(LaunchSession session, final ResponseListener<Object> listener) {
        if (listener != null) {
            MainThread.post(() -> listener.onError(new ServiceCommandError(0, "Not supported by this service")));
        }
    }
}
