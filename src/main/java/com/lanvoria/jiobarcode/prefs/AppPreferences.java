/*
 * Keeps two app-wide values in a private SharedPreferences file: an initialized flag and a count
 * of detail screens closed since the last interstitial. A lazily created singleton holds the file,
 * and init must open it before any getter or setter is used.
 */
package com.lanvoria.jiobarcode.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    private static AppPreferences instance;
    private static final String isInitializedKey = prefixKey("is_initialized");
    private static final String interCountKey = prefixKey("inter_threshold");

    private SharedPreferences prefs;

    public static AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    private static String prefixKey(String key) {
        return "com.lanvoria.jiobarcode." + key;
    }

    public void init(Context context) {
        // A later init replaces prefs; before the first call, every getter and setter throws
        // NullPointerException.
        prefs = context.getSharedPreferences("com.lanvoria.jiobarcode.SHARED_PREFERENCES", Context.MODE_PRIVATE);
    }

    public void setInitialized(boolean initialized) {
        // apply saves to disk in the background, so reads see the new value at once even before it
        // is written.
        prefs.edit().putBoolean(isInitializedKey, initialized).apply();
    }

    public boolean isInitialized() {
        // Reads false when the key has never been written.
        return prefs.getBoolean(isInitializedKey, false);
    }

    public int getInterCount() {
        // Returns 0 when the count has never been written.
        return prefs.getInt(interCountKey, 0);
    }

    public void setInterCount(int count) {
        prefs.edit().putInt(interCountKey, count).apply();
    }
}
