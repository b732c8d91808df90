/*
 * Reads assets/plans.json in full and writes its kits, plans and apps arrays into Realm within one
 * transaction. It then sets the initialized flag and closes the activity's loading dialog. A read
 * or parse error is only logged; the flag is still set and the dialog still dismissed.
 */
package com.lanvoria.jiobarcode.util;

import android.util.Log;

import com.lanvoria.jiobarcode.activity.MainActivity;
import com.lanvoria.jiobarcode.model.JioAppItem;
import com.lanvoria.jiobarcode.model.KitItem;
import com.lanvoria.jiobarcode.model.PlanItem;
import com.lanvoria.jiobarcode.prefs.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Scanner;

import io.realm.Realm;

/**
 * Stores the bundled kits, plans and apps of assets/plans.json, then ends the first-start loading.
 */
public class PlanLoader {

    public static void loadBundledData(MainActivity activity, Realm realm) {
        try {
            Scanner scanner = new Scanner(activity.getAssets().open("plans.json"), "UTF-8");
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // file as a single token.
            final JSONObject bundled = new JSONObject(scanner.useDelimiter("\\A").next());
            scanner.close();
            // One transaction, so the three tables are filled together.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // createOrUpdate keys rows by their primary key, so loading the same file
                    // twice updates rows instead of duplicating them.
                    realm.createOrUpdateAllFromJson(KitItem.class, bundled.optJSONArray("kits"));
                    realm.createOrUpdateAllFromJson(PlanItem.class, bundled.optJSONArray("plans"));
                    realm.createOrUpdateAllFromJson(JioAppItem.class, bundled.optJSONArray("apps"));
                }
            });
        } catch (IOException | JSONException e) {
            Log.d("PlanLoader", "error " + e.getMessage());
        }
        // This line runs after success and after a caught error alike, so the first-start loading
        // always ends.
        AppPreferences.getInstance().setInitialized(true);
        activity.dismissLoading();
    }
}
