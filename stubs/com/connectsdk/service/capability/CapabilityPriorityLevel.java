// Small project-written replacement for the ConnectSDK API (a stand-in written from this app's callers; not the real library).
package com.connectsdk.service.capability;

/** How well a service supports a capability (only read for logging by the app). */
public enum CapabilityPriorityLevel {
    NOT_SUPPORTED(0), NORMAL(50), HIGH(100);

    private final int value;

    CapabilityPriorityLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
