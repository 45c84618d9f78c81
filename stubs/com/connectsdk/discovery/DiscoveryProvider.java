// Small project-written replacement for the ConnectSDK API (a stand-in written from this app's callers; not the real library).
package com.connectsdk.discovery;

/** Marker type for the provider classes passed to DiscoveryManager.registerDeviceService. */
public interface DiscoveryProvider {
}
