// Small project-written replacement for the ConnectSDK API (a stand-in written from this app's callers; not the real library).
package com.connectsdk.device;

import com.connectsdk.core.MainThread;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceDescription;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A device found by discovery, reached through its services. The no-argument form is an empty
 * placeholder (no services): it cannot connect and offers no capabilities.
 */
public class ConnectableDevice {
    private final List<DeviceService> services = new CopyOnWriteArrayList<>();
    private final List<ConnectableDeviceListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean connected;

    public ConnectableDevice() {
    }

    public ConnectableDevice(DeviceService service) {
        services.add(service);
    }

    public Collection<DeviceService> getServices() {
        return Collections.unmodifiableList(services);
    }

    private ServiceDescription description() {
        return services.isEmpty() ? null : services.get(0).getServiceDescription();
    }

    public String getId() {
        ServiceDescription d = description();
        return d == null ? null : d.getUUID();
    }

    public String getFriendlyName() {
        ServiceDescription d = description();
        return d == null ? null : d.getFriendlyName();
    }

    public String getModelName() {
        ServiceDescription d = description();
        return d == null ? null : d.getModelName();
    }

    /** Service ids joined by ", " ("" when there is no service). */
    public String getServiceId() {
        StringBuilder sb = new StringBuilder();
        for (DeviceService s : services) {
            if (sb.length() > 0) sb.append(", ");
            sb.append(s.getServiceDescription().getServiceID());
        }
        return sb.toString();
    }

    public void addListener(ConnectableDeviceListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(ConnectableDeviceListener listener) {
        listeners.remove(listener);
    }

    public boolean isConnected() {
        return connected;
    }

    /** Connects every service; listeners then get onDeviceReady (or onConnectionFailed) on the main looper. */
    public void connect() {
        if (services.isEmpty()) {
            MainThread.post(() -> {
                ServiceCommandError error = new ServiceCommandError(0, "Device has no service to connect to");
                for (ConnectableDeviceListener l : listeners) l.onConnectionFailed(this, error);
            });
            return;
        }
        for (DeviceService s : services) s.connect();
        connected = true;
        MainThread.post(() -> {
            for (ConnectableDeviceListener l : listeners) l.onDeviceReady(this);
        });
    }

    /** Disconnects; when it was connected, listeners get onDeviceDisconnected on the main looper. */
    public void disconnect() {
        boolean was = connected;
        for (DeviceService s : services) s.disconnect();
        connected = false;
        if (was) {
            MainThread.post(() -> {
                for (ConnectableDeviceListener l : listeners) l.onDeviceDisconnected(this);
            });
        }
    }

    /** No service of this replacement asks for pairing, so there is nothing to cancel. */
    public void cancelPairing() {
    }

    /** No service of this replacement asks for pairing, so a pairing key typed by the user is ignored. */
    public void sendPairingKey(String pairingKey) {
    }

    /** The first service implementing the capability interface, or null. */
    public <T> T getCapability(Class<T> type) {
        for (DeviceService s : services) {
            T c = s.getCapability(type);
            if (c != null) return c;
        }
        return null;
    }

    public boolean hasCapability(String capability) {
        for (DeviceService s : services) {
            if (s.hasCapability(capability)) return true;
        }
        return false;
    }

    public VolumeControl getVolumeControl() {
        return getCapability(VolumeControl.class);
    }

    /** The friendly name and service ids; the device picker shows this text. */
    @Override
    public String toString() {
        return services.isEmpty() ? "(no device)" : getFriendlyName() + " (" + getServiceId() + ")";
    }
}
