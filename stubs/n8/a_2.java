// Plain stand-in for the UXCam SDK's obfuscated config builder n8.a_2 (UXCam is not served by any
// registry and not rebuilt). Callers: MainActivity and SplashScreenKt do
// a_2(appKey); b = true; UXCam.startWithConfiguration(a()).
package n8;

import com.uxcam.UXConfig;

public class a_2 {
    public final String appKey;
    /** Obfuscated flag; the app sets it true. Copied into the config as UXConfig.getFlag(). */
    public boolean b;

    public a_2(String appKey) {
        this.appKey = appKey;
    }

    /** Builds the config. */
    public UXConfig a() {
        return new UXConfig(appKey, b);
    }
}
