// Stand-in for Realm's configuration (Realm for Android can't be had here; see README).
package io.realm;

import android.content.Context;

/**
 * The in-memory store has no file, so a configuration only marks that the app set one up.
 */
public class RealmConfiguration {

    public static class Builder {
        public Builder(Context context) {
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
