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
 * No server is reached: the values the console would serve come from the settings file
 * remote_config.properties on the class path, each overridable by a Java system property "rc.KEY".
 * fetchAndActivate() completes successfully; a key set nowhere answers with the static defaults ("", false, 0).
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

    private final java.util.Properties served = new java.util.Properties();

    private FirebaseRemoteConfig() {
        try (java.io.InputStream in = FirebaseRemoteConfig.class.getClassLoader().getResourceAsStream("remote_config.properties")) {
            if (in != null) served.load(in);
        } catch (java.io.IOException ignored) {
        }
    }

    private String value(String key) {
        return System.getProperty("rc." + key, served.getProperty(key));
    }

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


    /** The served values are activated at once. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(true);
    }

    /** The served keys (settings file and rc.* properties) that start with prefix. */
    public java.util.Set<String> getKeysByPrefix(String prefix) {
        java.util.Set<String> keys = new java.util.TreeSet<>();
        for (String key : served.stringPropertyNames()) if (key.startsWith(prefix)) keys.add(key);
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("rc." + prefix)) keys.add(key.substring(3));
        }
        return keys;
    }

    public String getString(String key) {
        String v = value(key);
        return v == null ? DEFAULT_VALUE_FOR_STRING : v;
    }

    public boolean getBoolean(String key) {
        String v = value(key);
        return v == null ? DEFAULT_VALUE_FOR_BOOLEAN : Boolean.parseBoolean(v.trim());
    }

    public long getLong(String key) {
        try { return Long.parseLong(value(key).trim()); } catch (RuntimeException e) { return DEFAULT_VALUE_FOR_LONG; }
    }

    public double getDouble(String key) {
        try { return Double.parseDouble(value(key).trim()); } catch (RuntimeException e) { return DEFAULT_VALUE_FOR_DOUBLE; }
    }
}
