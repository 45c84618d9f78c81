/*
 * Handles the yes or no answer from a prompt shown by MainActivity. For kind 0, a yes disconnects
 * the shared discovery device and cancels its pairing when it is connected, then asks the activity
 * to refresh its connection state. For any other kind, a yes opens system network settings through
 * the activity's result launcher.
 */
package app.cast;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity;
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.DiscoveryUtils;

public final class ConnectivityResultHandler implements Function1<Boolean, Unit> {
    public final int kind;
    public final MainActivity activity;

    public ConnectivityResultHandler(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final Unit invoke(Boolean accepted) {
        Unit unit = Unit.INSTANCE;
        MainActivity mainActivity = this.activity;
        // kind 0 handles the disconnect prompt; any other kind handles the open-settings prompt.
        // accepted must be a non-null Boolean.
        switch (this.kind) {
            case 0: {
                boolean isPremium = MainActivity.isPremium;
                if (accepted) {
                    DiscoveryUtils discoveryUtils = DiscoveryUtils.INSTANCE;
                    // The connected check only guards disconnect and cancelPairing;
                    // refreshConnectionState still runs after every yes, even when the device was
                    // already disconnected.
                    if (discoveryUtils.getConnectableDevice().isConnected()) {
                        discoveryUtils.getConnectableDevice().disconnect();
                        discoveryUtils.getConnectableDevice().cancelPairing();
                    }
                    mainActivity.refreshConnectionState();
                }
                break;
            }
            default:
                // A no changes nothing for this kind.
                if (!accepted) {
                    boolean isPremium = MainActivity.isPremium;
                    break;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    mainActivity.activityResultLauncher.launch(new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY));
                    break;
                } else {
                    mainActivity.activityResultLauncher.launch(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    break;
                }
        }
        // Unit is returned from every branch, so the caller cannot tell which path ran.
        return unit;
    }
}
