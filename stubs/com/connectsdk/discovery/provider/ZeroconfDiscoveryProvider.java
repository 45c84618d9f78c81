// Small project-written replacement for the ConnectSDK API (a stand-in written from this app's callers; not the real library).
package com.connectsdk.discovery.provider;

import com.connectsdk.discovery.DiscoveryProvider;

/** Only named as a class literal in registerDeviceService; performs no network discovery here. */
public class ZeroconfDiscoveryProvider implements DiscoveryProvider {
}
