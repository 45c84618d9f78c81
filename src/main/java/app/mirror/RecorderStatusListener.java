/*
 * Receives activity results for the web mirroring fragment and forwards them by kind. Kind 0
 * treats the result as a screen capture ActivityResult, and any other kind treats it as a
 * permission map. It also relays recorder status changes to the UI thread through a MirroringTask.
 */
package app.mirror;

import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.web_mirroring.WebMirroringFragment;

import java.util.Map;

public final class RecorderStatusListener implements ActivityResultCallback {

    public final int kind;
    public final WebMirroringFragment fragment;

    public RecorderStatusListener(WebMirroringFragment webMirroringFragment, int i) {
        this.kind = i;
        this.fragment = webMirroringFragment;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        // The casts are unchecked, so the kind must match the launcher this callback was
        // registered with, or a ClassCastException follows.
        switch (kind) {
            case 0:
                WebMirroringFragment.onScreenCaptureResult(this.fragment, (ActivityResult) obj);
                break;
            default:
                WebMirroringFragment.onPermissionResult(this.fragment, (Map) obj);
                break;
        }
    }

    public void onRecorderStatusChanged(boolean z) {
        Log.d("WebMirroringFragment", "onRecorderStatusChanged: +" + z);
        WebMirroringFragment webMirroringFragment = this.fragment;
        // requireActivity throws if the fragment is no longer attached, so a status change that
        // arrives after detach fails here.
        webMirroringFragment.requireActivity().runOnUiThread(new MirroringTask(z, webMirroringFragment));
    }
}
