// Small project-written replacement for the ConnectSDK API (a stand-in written from this app's callers; not the real library).
package com.connectsdk.discovery;

import android.content.Context;

import com.connectsdk.core.MainThread;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.LoopbackTvService;
import com.connectsdk.service.config.ServiceDescription;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Finds devices. This replacement does no network discovery: start() "finds" one stand-in TV
 * (LoopbackTvService) named by the system property cast.tv.name, and nothing when it is unset.
 * Registered service/provider classes are only remembered. Events arrive on the main looper.
 */
public class DiscoveryManager {
    public static final String TV_NAME_PROPERTY = "cast.tv.name";

    public enum PairingLevel { OFF, ON }

    private static DiscoveryManager instance;

    private final Map<Class<? extends DeviceService>, Class<? extends DiscoveryProvider>> registered = new LinkedHashMap<>();
    private final List<DiscoveryManagerListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, ConnectableDevice> devicesByName = new LinkedHashMap<>();
    /** Devices whose onDeviceAdded has been delivered; later listeners get these replayed. */
    private final List<ConnectableDevice> announced = new CopyOnWriteArrayList<>();
    private PairingLevel pairingLevel = PairingLevel.OFF;

    private DiscoveryManager() {
    }

    /** Creates a fresh shared instance (a second call replaces the first; holders of the old one keep it). */
    public static synchronized void init(Context context) {
        instance = new DiscoveryManager();
    }

    public static synchronized DiscoveryManager getInstance() {
        if (instance == null) throw new IllegalStateException("DiscoveryManager.init(Context) was not called");
        return instance;
    }

    /** Drops the shared instance and its listeners; init() makes a new one. */
    public static synchronized void destroy() {
        if (instance != null) {
            instance.listeners.clear();
            instance = null;
        }
    }

    public void registerDeviceService(Class<? extends DeviceService> serviceClass, Class<? extends DiscoveryProvider> providerClass) {
        synchronized (registered) {
            registered.put(serviceClass, providerClass);
        }
    }

    public PairingLevel getPairingLevel() {
        return pairingLevel;
    }

    /** The stand-in TV never asks for pairing, so the level changes nothing. */
    public void setPairingLevel(PairingLevel pairingLevel) {
        this.pairingLevel = pairingLevel;
    }

    /** Looks for the stand-in TV; safe to call repeatedly (a TV already found is not reported again). */
    public void start() {
        String name = System.getProperty(TV_NAME_PROPERTY);
        if (name == null || name.trim().isEmpty()) return;
        final ConnectableDevice device;
        synchronized (devicesByName) {
            if (devicesByName.containsKey(name)) return;
            String uuid = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString();
            device = new ConnectableDevice(new LoopbackTvService(new ServiceDescription(
                    uuid, LoopbackTvService.SERVICE_ID, name, LoopbackTvService.MODEL_NAME, 0)));
            devicesByName.put(name, device);
        }
        MainThread.post(() -> {
            announced.add(device);
            for (DiscoveryManagerListener l : listeners) l.onDeviceAdded(this, device);
        });
    }

    /** Adds a listener; devices found before are reported to it too (on the main looper). */
    public void addListener(final DiscoveryManagerListener listener) {
        if (listener == null || listeners.contains(listener)) return;
        listeners.add(listener);
        final List<ConnectableDevice> known = new ArrayList<>(announced);
        if (known.isEmpty()) return;
        MainThread.post(() -> {
            if (!listeners.contains(listener)) return;
            for (ConnectableDevice d : known) listener.onDeviceAdded(this, d);
        });
    }

    public void removeListener(DiscoveryManagerListener listener) {
        listeners.remove(listener);
    }

    /** Devices found so far (all are compatible: no capability filter is applied). */
    public List<ConnectableDevice> getCompatibleDevices() {
        return new ArrayList<>(announced);
    }
}
