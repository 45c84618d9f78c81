/*
 * A Binder subclass that exposes its ServerServices reference, so a holder of the binder can reach
 * that service object.
 */
package mirror;

import android.os.Binder;

import com.zenrevo.miracast.webvideo.casttotv.screencast.webMirroring.services.ServerServices;

public final class ServerBinder extends Binder {

    public final ServerServices service;

    public ServerBinder(ServerServices service) {
        super();
        this.service = service;
    }

}
