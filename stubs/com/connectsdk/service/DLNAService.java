// Small project-written replacement for the ConnectSDK API (a stand-in written from this app's callers; not the real library).
package com.connectsdk.service;

import com.connectsdk.service.config.ServiceDescription;

/** Only named as a class literal in registerDeviceService; never discovered and offers no capabilities here. */
public class DLNAService extends DeviceService {
    public DLNAService(ServiceDescription description) {
        super(description);
    }
}
