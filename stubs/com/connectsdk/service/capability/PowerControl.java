// Small project-written replacement for the ConnectSDK API (a stand-in written from this app's callers; not the real library).
package com.connectsdk.service.capability;

/** Used by the app only as a type; no device of this stand-in offers it. */
public interface PowerControl {
}
