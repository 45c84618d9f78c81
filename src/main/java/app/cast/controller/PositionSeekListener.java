/*
 * Applies position reports from the device to the time bar and position text. The fragment's
 * userScrubbing and lastUiPosMs fields decide whether each report gets drawn.
 */
package app.cast.controller;

import android.content.Context;
import android.util.Log;

import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.command.ServiceCommandError;
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity;
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.controller.ControllerVideoFragment;

public final class PositionSeekListener implements MediaControl.PositionListener {
    public final ControllerVideoFragment fragment;

    public PositionSeekListener(ControllerVideoFragment controllerVideoFragment) {
        this.fragment = controllerVideoFragment;
    }

    @Override
    public void onError(ServiceCommandError serviceCommandError) {
        // A failed position request only clears the host activity's loading state, and the UI
        // keeps its last position.
        Context context = this.fragment.getContext();
        MainActivity mainActivity = null;
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
        if (mainActivity != null) {
            mainActivity.setLoading(false);
        }
    }

    @Override
    public void onSuccess(Long l) {
        long longValue = ((Number) l).longValue();
        ControllerVideoFragment controllerVideoFragment = this.fragment;
        // While the user drags the time bar, reports are dropped so the thumb is not pulled away
        // from the finger.
        if (!controllerVideoFragment.userScrubbing) {
            // A negative lastUiPosMs means nothing has been drawn yet. After that, changes under
            // 400 ms are skipped: with last 10000, a report of 10300 is skipped and 10450 is
            // drawn.
            if (controllerVideoFragment.lastUiPosMs < 0 || Math.abs(longValue - controllerVideoFragment.lastUiPosMs) >= 400) {
                controllerVideoFragment.getBinding().timeBar.setPosition(longValue);
                controllerVideoFragment.getBinding().positionText.setText(controllerVideoFragment.clock(Long.valueOf(longValue)));
                // The buffered mark is set to the same value as the playback position.
                controllerVideoFragment.getBinding().timeBar.setBufferedPosition(longValue);
                Log.d("CastDebug", "seekPosition: " + longValue + "  lastUiPosMs : " + controllerVideoFragment.lastUiPosMs);
                if (longValue > 0) {
                    controllerVideoFragment.setHasPlayedOnce(true);
                }
                controllerVideoFragment.scheduleTranscodeCheck();
                // This is updated only when a report is drawn, so the 400 ms gap is measured from
                // the last drawn value, not the last reported one.
                controllerVideoFragment.lastUiPosMs = longValue;
            }
        }
    }
}
