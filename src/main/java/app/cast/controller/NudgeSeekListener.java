/*
 * Seeks relative to the current playback position. The listener takes the position reported by the
 * device, adds the stored offset and sends an absolute seek through the host activity's media
 * control.
 */
package app.cast.controller;

import android.content.Context;
import android.util.Log;

import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.command.ServiceCommandError;
import com.zenrevo.miracast.webvideo.casttotv.screencast.activities.MainActivity;
import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.controller.ControllerVideoFragment;

public final class NudgeSeekListener implements MediaControl.PositionListener {
    public final long offsetMs;
    public final ControllerVideoFragment fragment;

    public NudgeSeekListener(ControllerVideoFragment controllerVideoFragment, long offsetMs) {
        this.offsetMs = offsetMs;
        this.fragment = controllerVideoFragment;
    }

    @Override
    public void onError(ServiceCommandError serviceCommandError) {
        // On error no seek is sent, so the nudge is dropped.
        Log.d("CastDebug", "nudgeBy:error");
    }

    @Override
    public void onSuccess(Long l) {
        long longValue = ((Number) l).longValue();
        Log.d("CastDebug", "nudgeBy: success");
        // Only the lower bound is clamped. Position 3000 with offsetMs -10000 gives -7000, which
        // becomes 0; nothing here caps the target at the media duration.
        long target = longValue + this.offsetMs;
        if (target < 0) {
            target = 0;
        }
        Context context = this.fragment.getContext();
        MainActivity mainActivity = null;
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
        // Nothing is sent if the fragment is not hosted by MainActivity or the activity has no
        // media control.
        if (mainActivity != null) {
            MediaControl mediaControl = mainActivity.getMediaControl();
            if (mediaControl != null) {
                // With a null listener, the seek's own success or failure is never observed.
                mediaControl.seek(target, null);
            }
        }
    }
}
