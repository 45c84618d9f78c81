// Plain stand-in for Firebase (firebase-config is not served by any registry): only the members the app calls.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * No server is reached: fetchAndActivate() completes successfully with nothing new (result false),
 * and every getter answers with the in-app defaults: the app sets none, so the static
 * defaults ("", false, 0).
 */
public class FirebaseRemoteConfig {
    public static final long DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = 43200L;
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;
    public static final long DEFAULT_VALUE_FOR_LONG = 0L;
    public static final double DEFAULT_VALUE_FOR_DOUBLE = 0.0;

    private static final Map<FirebaseApp, FirebaseRemoteConfig> INSTANCES = new HashMap<>();
    private final Executor executor = Executors.newSingleThreadExecutor();
    private volatile FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {}

    public static FirebaseRemoteConfig getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static synchronized FirebaseRemoteConfig getInstance(FirebaseApp app) {
        FirebaseRemoteConfig rc = INSTANCES.get(app);
        if (rc == null) {
            rc = new FirebaseRemoteConfig();
            INSTANCES.put(app, rc);
        }
        return rc;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.call(executor, () -> {
            this.settings = settings;
            return null;
        });
    }

    public FirebaseRemoteConfigSettings getConfigSettings() { return settings; }


    /** Nothing is fetched, so nothing new is activated. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    public String getString(String key) { return DEFAULT_VALUE_FOR_STRING; }

    public boolean getBoolean(String key) { return DEFAULT_VALUE_FOR_BOOLEAN; }

    public long getLong(String key) { return DEFAULT_VALUE_FOR_LONG; }

    public double getDouble(String key) { return DEFAULT_VALUE_FOR_DOUBLE; }
}
