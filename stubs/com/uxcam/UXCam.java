// Plain stand-in for the UXCam SDK entry point (analytics/session recording; not served by any
// registry and not rebuilt). It only records that it was started; nothing is recorded or sent.
package com.uxcam;

public final class UXCam {
    private static volatile boolean started;
    private static volatile boolean sessionOpen;
    private static volatile UXConfig configuration;

    private UXCam() {
    }

    public static void startWithConfiguration(UXConfig config) {
        configuration = config;
        started = true;
        sessionOpen = true;
    }

    public static void startNewSession() {
        sessionOpen = true;
    }

    public static void cancelCurrentSession() {
        sessionOpen = false;
    }

    /** True once startWithConfiguration was called. */
    public static boolean isStarted() {
        return started;
    }

    /** True between a start and a cancelCurrentSession. */
    public static boolean isSessionOpen() {
        return sessionOpen;
    }

    /** The configuration last passed to startWithConfiguration, or null. */
    public static UXConfig getConfiguration() {
        return configuration;
    }
}
