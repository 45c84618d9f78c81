// Plain stand-in for Firebase (firebase-config is not served by any registry): only the members the app calls.
package com.google.firebase;

import android.content.Context;

/** The default app: created on first use, with no options and no components beyond remote config. */
public class FirebaseApp {
    public static final String DEFAULT_APP_NAME = "[DEFAULT]";
    private static FirebaseApp defaultApp;
    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            defaultApp = new FirebaseApp(context == null ? null : context.getApplicationContext());
        }
        return defaultApp;
    }

    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) defaultApp = new FirebaseApp(null);
        return defaultApp;
    }

    public Context getApplicationContext() { return applicationContext; }

    public String getName() { return DEFAULT_APP_NAME; }
}
