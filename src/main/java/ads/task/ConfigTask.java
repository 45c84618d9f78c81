/*
 * Captures four arguments for a deferred static z2_2 call: a configuration label string, a boolean
 * flag, an F5_2 and a b2_2. On run, kind 0 forwards them to z2_2.a and any other kind to z2_2.b,
 * in the same order label, enabled, settings, callback.
 */
package ads.task;

import com.inmobi.media.F5_2;
import com.inmobi.media.b2_2;
import com.inmobi.media.z2_2;

public final class ConfigTask implements Runnable {
    public final int kind;
    public final b2_2 callback;
    public final boolean enabled;
    public final F5_2 settings;
    public final String label;

    public ConfigTask(String configType, boolean bool, F5_2 settings, b2_2 callback, int kindValue) {
        label = configType;
        enabled = bool;
        this.settings = settings;
        this.callback = callback;
        kind = kindValue;
    }

    public final void run() {
        switch (kind) {
            case 0: {
                z2_2.a(label, enabled, settings, callback);
                break;
            }
            default: {
                z2_2.b(label, enabled, settings, callback);
                break;
            }
        }
    }

}
