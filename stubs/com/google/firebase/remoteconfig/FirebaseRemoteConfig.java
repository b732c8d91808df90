// Stand-in for Firebase Remote Config (firebase-config can't be had here; see README): a fetch
// takes the server's values from the system properties named remoteconfig.<key>.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetched values answer only once activated; until then, and for keys the server lacks, the
 * defaults do.
 */
public class FirebaseRemoteConfig {
    private static final String serverPrefix = "remoteconfig.";
    private static FirebaseRemoteConfig instance;
    private final FirebaseApp app;
    private Map<String, Object> defaults = new HashMap<>();
    private Map<String, Object> fetched;
    private Map<String, Object> active = new HashMap<>();

    private FirebaseRemoteConfig(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseRemoteConfig(app);
        }
        return instance;
    }

    public void setDefaults(Map<String, Object> defaults) {
        this.defaults = new HashMap<>(defaults);
    }

    public Task<Void> fetch() {
        Map<String, Object> values = new HashMap<>();
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith(serverPrefix)) {
                values.put(name.substring(serverPrefix.length()), System.getProperty(name));
            }
        }
        fetched = values;
        return Tasks.forResult(null);
    }

    public boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    public long getLong(String key) {
        Object value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        return value == null ? 0 : Long.parseLong(value.toString().trim());
    }
}
