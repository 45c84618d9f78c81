/*
 * Handles the outcome of a Dexter multi-permission request. When a report arrives and
 * PermissionUtil finds storage permission granted for the given source, it builds an event bundle
 * from "Gallery" and that source. It then asks the shared interstitial manager to show the ad
 * tagged DB_Items_Click on the given FragmentActivity, with an InterstitialAdCallback built from
 * the activity and bundle. Otherwise it shows a short toast asking the user to allow permissions.
 */
package app.cast;

import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.logs.AdLogger;
import app.ads.AdSettings;
import app.ads4.AdServices;
import ads.interstitial.InterstitialAdManager;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity;
import com.zenrevo.miracast.webvideo.casttotv.screencast.utils.PermissionUtil;

import java.util.List;

public final class MainPermissionListener implements MultiplePermissionsListener {
    public final MainActivity activity;
    public final String source;
    /**
     * This is the host passed to showAdForTag; it is held apart from activity, which is used for
     * the permission check and the toast.
     */
    public final FragmentActivity fragment;

    public MainPermissionListener(MainActivity activity, String source, FragmentActivity fragment) {
        this.activity = activity;
        this.source = source;
        this.fragment = fragment;
    }

    @Override
    public final void onPermissionsChecked(MultiplePermissionsReport report) {
        // A null report does nothing: no ad and no toast.
        if (report != null) {
            MainActivity mainActivity = this.activity;
            String source = this.source;
            // The report's own granted or denied lists are not read; the branch rests on
            // PermissionUtil's check alone.
            if (PermissionUtil.Companion.isStoragePermissionGranted(mainActivity, source)) {
                Bundle sourceBundle = AdLogger.createBundle("Gallery", source);
                AdSettings adSettings = AdServices.remoteConfigManager;
                InterstitialAdManager interstitialAdManager = AdServices.getInterstitialAdManager();
                InterstitialAdCallback callback = new InterstitialAdCallback(mainActivity, sourceBundle, 0);
                interstitialAdManager.showAdForTag(this.fragment, "DB_Items_Click", callback);
            } else {
                Toast.makeText(mainActivity.getApplicationContext(), "Please Allow Permissions to Continue to App", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onPermissionRationaleShouldBeShown(List permissions, PermissionToken token) {
        // The request always continues without showing any rationale; with a null token nothing
        // happens.
        if (token != null) {
            token.continuePermissionRequest();
        }
    }
}
