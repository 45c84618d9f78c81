package mirror;

import android.hardware.display.VirtualDisplay;
import android.util.Log;

import com.zenrevo.miracast.webvideo.casttotv.screencast.webMirroring.services.RecordingServices;

/**
 * VirtualDisplayCallback is a custom callback implementation for handling various
 * lifecycle events of a virtual display.
 *
 * This class extends {@link android.hardware.display.VirtualDisplay.Callback}
 * and provides overridden implementations of its methods to handle events such as
 * when the display is paused, resumed, or stopped. It also interacts with a
 * {@link RecordingServices} instance to manage recording operations
 * in response to these events.
 *
 * Responsibilities:
 *  - Monitor and log the lifecycle state of a virtual display.
 *  - Stop recording operations when the display is stopped.
 *
 * Dependencies:
 *  - Requires a reference to an instance of {@link RecordingServices}.
 *  - Interacts with {@link android.hardware.display.VirtualDisplay.Callback}.
 *  - Relies on Android's logging utility for event tracking.
 */
public final class VirtualDisplayCallback extends VirtualDisplay.Callback {
    /**
     * Holds the service whose recording is ended when the display stops.
     */
    public final RecordingServices service;

    public VirtualDisplayCallback(RecordingServices service) {
        this.service = service;
    }

    @Override
    public final void onPaused() {
        Log.i("server", "onPaused: ");
    }

    @Override
    public final void onResumed() {
        Log.i("server", "onResumed: ");
    }

    @Override
    public final void onStopped() {
        // Only a stop ends the recording; pause and resume merely log and leave it running.
        Log.i("server", "onStopped: ");
        // Called on every stop event, so stopRecording sees each stop of this display.
        service.stopRecording();
    }
}
