/*
 * Hosts the tabbed home screen: five tabs for kits, prepaid plans, postpaid plans and two app
 * lists, all backed by rows cached in Realm. onCreate hands the Realm to PlanLoader when the cache
 * or the initialized flag is missing, removes rows flagged as ads, acts on push-message extras,
 * prepares an interstitial ad and offers an update when remote config reports a newer version
 * code. Detail screens trigger the interstitial through countAndShowInterstitial, and a counter
 * persisted in AppPreferences decides when it shows. A single Realm instance serves the whole
 * screen from onCreate until onDestroy.
 */
package com.lanvoria.jiobarcode.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvoria.jiobarcode.R;
import com.lanvoria.jiobarcode.adapter.ViewPagerAdapter;
import com.lanvoria.jiobarcode.config.RemoteConfigHelper;
import com.lanvoria.jiobarcode.fragment.AppFragment;
import com.lanvoria.jiobarcode.fragment.KitFragment;
import com.lanvoria.jiobarcode.fragment.PlanFragment;
import com.lanvoria.jiobarcode.model.JioAppItem;
import com.lanvoria.jiobarcode.model.KitItem;
import com.lanvoria.jiobarcode.model.PlanItem;
import com.lanvoria.jiobarcode.model.PushMessage;
import com.lanvoria.jiobarcode.prefs.AppPreferences;
import com.lanvoria.jiobarcode.util.ActionUtils;
import com.lanvoria.jiobarcode.util.NotificationParser;
import com.lanvoria.jiobarcode.util.PlanLoader;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import io.realm.Realm;

public class MainActivity extends AppCompatActivity {

    /**
     * Static so detail activities can reach it through countAndShowInterstitial. It is created
     * with the MainActivity as its context and released when that screen is destroyed.
     */
    private static InterstitialAd interstitialAd;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tabs)
    TabLayout tabLayout;
    @BindView(R.id.view_pager_main)
    ViewPager mViewPager;
    private ViewPagerAdapter pagerAdapter;
    private ProgressDialog progressDialog;
    private Realm realm;

    /**
     * Does nothing when no dialog was ever created or it is already gone, so it can be called more
     * than once, as the delayed runnable and other callers may do.
     */
    public void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Each call replaces progressDialog with a new non-cancellable dialog. With isLong the dialog
     * closes itself after the remote-config load time, taken as milliseconds; otherwise it stays
     * up until dismissLoading is called.
     */
    private void showLoading(boolean isLong) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        if (isLong) {
            progressDialog.show();
            // The Handler is bound to the looper of the thread running onCreate, the main thread,
            // so dismissLoading runs on the UI thread; the Runnable keeps this activity reachable
            // until the delay ends.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                }
            }, RemoteConfigHelper.getInstance().getLoadTime());
        } else {
            progressDialog.show();
        }
    }

    /**
     * A null bundle, a null message or a type of zero or below does nothing, and types other than
     * those handled below fall through the switch with no effect.
     */
    private void handleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            PushMessage message = NotificationParser.parse(bundle);
            if (message != null && message.type > 0) {
                // 1 clears the cached data, 100 opens a link, 200 opens a store page
                switch (message.type) {
                    case 1:
                        // All three tables are emptied in one transaction, so the deletes take
                        // effect together or not at all.
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                realm.where(JioAppItem.class).findAll().deleteAllFromRealm();
                                realm.where(KitItem.class).findAll().deleteAllFromRealm();
                                realm.where(PlanItem.class).findAll().deleteAllFromRealm();
                            }
                        });
                        break;
                    case 100:
                        // An empty or missing link is skipped rather than passed to ActionUtils.
                        if (!TextUtils.isEmpty(message.data)) {
                            ActionUtils.openLink(this, message.data);
                        }
                        break;
                    case 200:
                        if (!TextUtils.isEmpty(message.data)) {
                            ActionUtils.openStore(this, message.data);
                        }
                        break;
                }
            }
        }
    }

    // Counts closed detail screens and shows the interstitial once the configured threshold is reached
    public static void countAndShowInterstitial() {
        // The counter is raised before the comparison. Example with a threshold of 3: a count of 2
        // becomes 3, 3 >= 3, and if an ad is loaded it shows and the count resets to 0. If no ad
        // is loaded the count stays at 3 and keeps rising, so the next close that finds a loaded
        // ad shows it.
        AppPreferences.getInstance()
                .setInterCount(AppPreferences.getInstance().getInterCount() + 1);

        if (AppPreferences.getInstance().getInterCount() >=
                RemoteConfigHelper.getInstance().getInterThreshold()) {

            // interstitialAd is null once MainActivity has been destroyed, so detail screens
            // closing after that only advance the counter.
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
                AppPreferences.getInstance().setInterCount(0);
            }
        }
    }

    private void setupInterstitial() {
        // Created once per main screen. Later calls only request a new ad.
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
            // Each dismissed ad immediately triggers a request for the next one, so a fresh ad can
            // be loaded before the next threshold or back press.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    loadInterstitialAd();
                }
            });
        }

        loadInterstitialAd();
    }

    private void loadInterstitialAd() {
        // Skipped while interstitialAd is null, for example after onDestroy has cleared it.
        if (interstitialAd != null) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("05614F2A2C1141DDC278635CFCBA6B0D")
                    .build();

            interstitialAd.loadAd(adRequest);
        }
    }

    private void setupViewPager() {
        // Tab order follows the addFragment order: kits, plans of kind 1 (prepaid), plans of kind
        // 2 (postpaid), then the app lists keyed "jio" and "top".
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new KitFragment(), getString(R.string.welcome_offer));
        pagerAdapter.addFragment(
                PlanFragment.newInstance(1),
                getString(R.string.prepaid_plans));
        pagerAdapter.addFragment(
                PlanFragment.newInstance(2),
                getString(R.string.postpaid_plans));
        pagerAdapter.addFragment(
                AppFragment.newInstance("jio"),
                getString(R.string.jio_apps));
        pagerAdapter.addFragment(
                AppFragment.newInstance("top"),
                getString(R.string.top_apps));
        mViewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(mViewPager);
        // A limit of 5 with five pages keeps every page alive once it has been created, so
        // switching tabs does not rebuild fragments.
        mViewPager.setOffscreenPageLimit(5);
    }

    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.exit_app));
        // OK finishes the activity; cancel keeps it open and requests a fresh interstitial.
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                loadInterstitialAd();
            }
        });
        builder.create().show();
    }

    private void fetchRemoteConfig() {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // Fetched values take effect only through activateFetched after a successful fetch; on
        // failure the previously active values stay in use.
        remoteConfig.fetch().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    remoteConfig.activateFetched();
                }
            }
        });
    }

    private void removeAdRows() {
        // Deletes every JioAppItem and PlanItem row whose isAd field is true, leaving KitItem rows
        // untouched. It runs in onCreate before the tabs are built and again in onDestroy.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(JioAppItem.class).equalTo("isAd", true).findAll().deleteAllFromRealm();
                realm.where(PlanItem.class).equalTo("isAd", true).findAll().deleteAllFromRealm();
            }
        });
    }

    private void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.update_app));
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ActionUtils.openStore(MainActivity.this, MainActivity.this.getPackageName());
            }
        });
        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        // The exit dialog is shown right away as well, without waiting for the ad to close.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }

        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the window is built without an action
        // bar, letting the toolbar take that place.
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // This instance serves handleIntent and removeAdRows, and is closed in onDestroy.
        realm = Realm.getDefaultInstance();
        // The timed long loader is used only when the flag reads true and all three tables
        // already hold rows. Otherwise kits are loaded through PlanLoader.
        if (AppPreferences.getInstance().isInitialized() &&
                realm.where(KitItem.class).findAll().size() > 0 &&
                realm.where(PlanItem.class).findAll().size() > 0 &&
                realm.where(JioAppItem.class).findAll().size() > 0) {
            showLoading(true);
        } else {
            showLoading(false);
            PlanLoader.loadBundledData(this, realm);
        }

        fetchRemoteConfig();
        // Runs before setupViewPager, so the ad rows are already gone when the tab fragments are
        // created.
        removeAdRows();
        setupViewPager();

        // Only the launching intent is handled here; intents delivered to an already running
        // instance arrive through onNewIntent.
        if (getIntent() != null) {
            handleIntent(getIntent());
        }

        setupInterstitial();

        // The prompt appears whenever the installed version code is below the remote one, for
        // example installed 12 and remote 13; equal or higher codes show nothing.
        if (ActionUtils.getInstalledVersionCode(this) < RemoteConfigHelper.getInstance().getVersionCode()) {
            showUpdateDialog();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Ad rows are removed again before realm is closed, because the transaction needs the open
        // instance.
        removeAdRows();
        interstitialAd = null;
        if (realm != null) {
            realm.close();
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // setIntent is not called, so getIntent keeps returning the launching intent; only this
        // new intent is acted on.
        handleIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnVal = true;

        int id = item.getItemId();

        if (id == R.id.action_share) {
            ActionUtils.shareApp(this);
        } else if (id == R.id.action_rate) {
            ActionUtils.openStore(this, getPackageName());
        } else {
            returnVal = super.onOptionsItemSelected(item);
        }

        return returnVal;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only on the first start.
        ActionUtils.trackSession(this);
    }
}
