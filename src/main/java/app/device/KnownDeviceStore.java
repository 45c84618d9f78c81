/*
 * Opens a DatabaseHelper on knownDeviceData.db at version 1. It also builds a DispatchHolder cache
 * whose result store points back at this instance. The constructor reads the provider's service
 * name, the device model and the serial.
 */
package app.device;

import app.core.DispatchHolder;
import app.startup.StartupResultStore;
import app.startup.StartupService;
import app.thrift.discovery.Service2;

import android.content.Context;
import android.os.Build;

import database.DatabaseHelper;

public final class KnownDeviceStore implements StartupService {
    public final DatabaseHelper database;
    public final DispatchHolder deviceCache;

    public KnownDeviceStore(Context context, Service2 deviceInfoProvider) {
        Object lock = DatabaseHelper.lock;
        DatabaseHelper helper = new DatabaseHelper(context, "knownDeviceData.db", null, 1);
        // enabled is a static field, so turning it off here affects every DatabaseHelper, not just
        // this one.
        DatabaseHelper.enabled = false;
        this.database = helper;
        StartupResultStore resultStore = new StartupResultStore(0);
        // The owner is set before the store is wrapped in the DispatchHolder.
        resultStore.owner = this;
        this.deviceCache = new DispatchHolder(resultStore, 19);
        // Device details are read here but not kept.
        String serviceName = deviceInfoProvider.details.name;
        String model = Build.MODEL;
        String serial = Build.SERIAL;
        // A null serial, or one of four characters or fewer, skips the substring; a longer one
        // such as ABCDEFG gives DEFG.
        if (serial != null && serial.length() > 4) {
            serial.substring(serial.length() - 4);
        }
    }
}
