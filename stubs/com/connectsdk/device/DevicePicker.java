// Small project-written replacement for the ConnectSDK API (a stand-in written from this app's callers; not the real library).
package com.connectsdk.device;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.discovery.DiscoveryManagerListener;
import com.connectsdk.service.command.ServiceCommandError;

/**
 * A dialog listing DiscoveryManager's compatible devices (text = ConnectableDevice.toString()).
 * The list is filled when the dialog is built and kept current while it is showing. A tap goes
 * to the caller's listener; parent.getItemAtPosition(position) is the ConnectableDevice.
 */
public class DevicePicker {
    private final Activity activity;
    private AlertDialog dialog;

    public DevicePicker(Activity activity) {
        this.activity = activity;
    }

    public AlertDialog getPickerDialog(String title, final AdapterView.OnItemClickListener listener) {
        final DiscoveryManager manager = DiscoveryManager.getInstance();
        final ArrayAdapter<ConnectableDevice> adapter =
                new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        adapter.addAll(manager.getCompatibleDevices());
        final DiscoveryManagerListener updater = new DiscoveryManagerListener() {
            @Override
            public void onDeviceAdded(DiscoveryManager m, ConnectableDevice device) {
                if (adapter.getPosition(device) < 0) adapter.add(device);
            }

            @Override
            public void onDeviceUpdated(DiscoveryManager m, ConnectableDevice device) {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onDeviceRemoved(DiscoveryManager m, ConnectableDevice device) {
                adapter.remove(device);
            }

            @Override
            public void onDiscoveryFailed(DiscoveryManager m, ServiceCommandError error) {
            }
        };
        final AlertDialog d = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setAdapter(adapter, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        d.setOnShowListener(di -> {
            d.getListView().setOnItemClickListener(listener);
            manager.addListener(updater);
        });
        d.setOnDismissListener(di -> manager.removeListener(updater));
        dialog = d;
        return d;
    }

    /** Closes the picker dialog if one is open. */
    public void cancelPicker() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
