/*
 * Reacts to a media projection ending by logging the event and telling the fragment's recording
 * services to stop, so recording ends with the projection.
 */
package app.mirror;

import android.media.projection.MediaProjection;
import android.util.Log;

import com.zenrevo.miracast.webvideo.casttotv.screencast.fragment.web_mirroring.WebMirroringFragment;

public final class ProjectionStopCallback extends MediaProjection.Callback {
    public final WebMirroringFragment fragment;

    public ProjectionStopCallback(WebMirroringFragment webMirroringFragment) {
        this.fragment = webMirroringFragment;
    }

    @Override // android.media.projection.MediaProjection.Callback
    public final void onStop() {
        super.onStop();
        Log.d("WebMirroringFragment", "MediaProjection stopped");
        this.fragment.getRecordingServices().stopRecording();
    }
}
