// Plain stand-in for the UXCam SDK's configuration class (UXCam is not served by any registry and is
// not rebuilt here). The app builds it through the obfuscated builder n8.a_2 and hands it to
// UXCam.startWithConfiguration.
package com.uxcam;

public class UXConfig {
    private final String appKey;
    private final boolean flag;

    /** flag is the builder's obfuscated field b (the app sets it true); its meaning is not known. */
    public UXConfig(String appKey, boolean flag) {
        this.appKey = appKey;
        this.flag = flag;
    }

    public String getAppKey() {
        return appKey;
    }

    public boolean getFlag() {
        return flag;
    }
}
