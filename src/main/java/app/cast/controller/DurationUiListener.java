/*
 * Takes the media duration reported by the cast device and writes it to the controller's time bar.
 */
package app.cast.controller;

import android.util.Log;

import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.command.ServiceCommandError;
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.controller.ControllerVideoFragment;

public final class DurationUiListener implements MediaControl.DurationListener {
    public final ControllerVideoFragment fragment;

    public DurationUiListener(ControllerVideoFragment controllerVideoFragment) {
        this.fragment = controllerVideoFragment;
    }

    @Override
    public void onError(ServiceCommandError serviceCommandError) {
    }

    @Override
    public void onSuccess(Long l) {
        long longValue = ((Number) l).longValue();
        // A negative duration is clamped to 0 for the bar, while the log below prints the raw
        // value. For example, -1 sets 0 on the bar but logs -1.
        this.fragment.getBinding().timeBar.setDuration(Math.max(0L, longValue));
        Log.d("CastDebug", " initTimeBar seekPosition: " + longValue);
    }
}
