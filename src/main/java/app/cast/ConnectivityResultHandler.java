package app.cast;

import android.content.Intent;
import android.os.Build;

import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity;
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.DiscoveryUtils;

public final class ConnectivityResultHandler implements V9.c_2 {
    public final int kind;
    public final MainActivity activity;

    public ConnectivityResultHandler(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        H9.A_2 unit = H9.A_2.a;
        MainActivity mainActivity = this.activity;
        int i = this.kind;
        boolean accepted = (Boolean) obj;
        // kind 0 handles the disconnect prompt; any other kind handles the open-settings prompt.
        // obj must be a Boolean.
        switch (i) {
            case 0: {
                boolean isPremium = MainActivity.isPremium;
                if (accepted) {
                    DiscoveryUtils discoveryUtils = DiscoveryUtils.INSTANCE;
                    if (discoveryUtils.getConnectableDevice().isConnected()) {
                        // Disconnects before cancelling pairing, and only while a device is
                        // connected.
                        discoveryUtils.getConnectableDevice().disconnect();
                        discoveryUtils.getConnectableDevice().cancelPairing();
                    }
                    // Refreshes after an accepted answer even when no device was connected.
                    mainActivity.refreshConnectionState();
                }
                break;
            }
            default:
                if (!accepted) {
                    boolean isPremium = MainActivity.isPremium;
                    break;
                } else if (Build.VERSION.SDK_INT >= 29) {
                    mainActivity.settingsLauncher.a(new Intent("android.settings.panel.action.INTERNET_CONNECTIVITY"));
                    break;
                } else {
                    mainActivity.settingsLauncher.a(new Intent("android.settings.WIFI_SETTINGS"));
                    break;
                }
        }
        return unit;
    }
}
