/*
 * A Binder subclass that carries a RecordingServices reference, so a client holding the binder can
 * reach that service directly.
 */
package mirror;

import android.os.Binder;

import com.zenrevo.miracast.webvideo.casttotv.screencast.webMirroring.services.RecordingServices;

public final class RecordingBinder extends Binder {

    public final RecordingServices service;

    public RecordingBinder(RecordingServices service) {
        super();
        this.service = service;
    }

}
