/*
 * Supplies the app's remote settings from Firebase Remote Config: the loading-dialog duration, the
 * interstitial threshold and the newest version code. fetchConfig registers defaults of 2000, 3
 * and 0 and starts a fetch whose values become active only if it succeeds. Each getter reads the
 * current active value on every call, so no value is cached here and a later activation is seen at
 * once.
 */
package com.lanvoria.jiobarcode.config;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide singleton over the remote config. Until fetched values are activated, the defaults
 * answer.
 */
public class RemoteConfigHelper {
    /**
     * Created on the first getInstance call; every later call returns this same object.
     */
    private static RemoteConfigHelper instance;
    private static final String loadTimeKey = "load_time";
    private static final String interThresholdKey = "inter_threshold";
    private static final String versionCodeKey = "version_code";

    public static RemoteConfigHelper getInstance() {
        if (instance == null) {
            instance = new RemoteConfigHelper();
        }
        return instance;
    }

    public void fetchConfig() {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        Map<String, Object> defaults = new HashMap<>();
        defaults.put(loadTimeKey, 2000L);
        defaults.put(interThresholdKey, 3L);
        defaults.put(versionCodeKey, 0L);
        // Defaults are registered before the fetch starts, so the getters have a value while the
        // fetch is pending or after it fails.
        remoteConfig.setDefaults(defaults);
        remoteConfig.fetch().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // A failed fetch activates nothing, so the values already active, or the defaults,
                // keep answering.
                if (task.isSuccessful()) {
                    remoteConfig.activateFetched();
                }
            }
        });
    }

    /**
     * How long, in ms, the loading dialog of a later start stays up.
     */
    public long getLoadTime() {
        return FirebaseRemoteConfig.getInstance().getLong(loadTimeKey);
    }

    /**
     * How many closed detail screens show an interstitial.
     */
    public int getInterThreshold() {
        // The stored long is narrowed to int; with the default of 3, this returns 3.
        return (int) FirebaseRemoteConfig.getInstance().getLong(interThresholdKey);
    }

    public int getVersionCode() {
        // Narrowed to int like the threshold; the default is 0 while no fetched value is active.
        return (int) FirebaseRemoteConfig.getInstance().getLong(versionCodeKey);
    }
}
