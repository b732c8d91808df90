/*
 * Sets up process-wide services before any screen opens: Firebase, with disk persistence for the
 * Realtime Database, the default Realm configuration that every Realm.getDefaultInstance call
 * uses, the preferences singleton, and a remote-config fetch.
 */
package com.lanvoria.jiobarcode;

import android.app.Application;

import com.lanvoria.jiobarcode.config.RemoteConfigHelper;
import com.lanvoria.jiobarcode.prefs.AppPreferences;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.FirebaseDatabase;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class JioBarcode extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        FirebaseApp.initializeApp(this);
        if (!FirebaseApp.getApps(this).isEmpty()) {
            FirebaseDatabase.getInstance().setPersistenceEnabled(true);
        }

        Realm.setDefaultConfiguration(new RealmConfiguration.Builder(this).build());

        // Must run here, before any activity touches AppPreferences, because its prefs field stays
        // null until init.
        AppPreferences.getInstance().init(this);
        RemoteConfigHelper.getInstance().fetchConfig();
    }
}
