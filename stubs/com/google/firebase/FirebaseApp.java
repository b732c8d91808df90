// Stand-in for Firebase's app (firebase-common for the support library can't be had here; see README).
package com.google.firebase;

import android.content.Context;

import java.util.Collections;
import java.util.List;

/**
 * One default app per application: a new Application (a new process) gets a new one, and with it
 * a new database and remote config.
 */
public class FirebaseApp {
    private static FirebaseApp defaultApp;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static FirebaseApp initializeApp(Context context) {
        Context application = context.getApplicationContext();
        if (defaultApp == null || defaultApp.context != application) {
            defaultApp = new FirebaseApp(application);
        }
        return defaultApp;
    }

    public static List<FirebaseApp> getApps(Context context) {
        return defaultApp == null ? Collections.<FirebaseApp>emptyList() : Collections.singletonList(defaultApp);
    }

    public static FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized");
        }
        return defaultApp;
    }
}
