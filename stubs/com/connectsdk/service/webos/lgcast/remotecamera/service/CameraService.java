// Small project-written replacement for the ConnectSDK API (a stand-in written from this app's callers; not the real library).
package com.connectsdk.service.webos.lgcast.remotecamera.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** LG Cast remote camera is not part of this replacement; an empty service the app can stopSelf(). */
public class CameraService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
