/*
 * Tests MainActivity end to end through the launcher intent. It covers the first start storing
 * bundled data and a later start holding its loading dialog for the remote load time. It also
 * covers push extras that clear data or open links and store pages, the interstitial threshold,
 * the exit dialog and the update prompt. The share and rate menu items and the removal of ad
 * placeholder rows are tested too. Remote values are given as system properties named
 * remoteconfig. followed by the key.
 */
package com.lanvoria.jiobarcode.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.lanvoria.jiobarcode.AppTestBase;
import com.lanvoria.jiobarcode.R;
import com.lanvoria.jiobarcode.model.JioAppItem;
import com.lanvoria.jiobarcode.model.KitItem;
import com.lanvoria.jiobarcode.model.PlanItem;
import com.lanvoria.jiobarcode.prefs.AppPreferences;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    @After
    public void clearServerValues() {
        System.clearProperty("remoteconfig.load_time");
        System.clearProperty("remoteconfig.version_code");
    }

    /**
     * type is passed as text, as NotificationParser reads it.
     */
    private static Intent push(String type, String data) {
        return launcherIntent().putExtra("type", type).putExtra("data", data);
    }

    /**
     * Reads the private static interstitialAd field by reflection, hence get(null); if the field
     * is still null, this throws NullPointerException.
     */
    private static boolean interstitialLoaded() throws Exception {
        Field field = MainActivity.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        return ((InterstitialAd) field.get(null)).isLoaded();
    }

    /**
     * Load time is set to 5000 ms before any launch so the later start uses it.
     */
    @Test
    public void firstStartStoresBundledDataAndLaterStartWaitsTheRemoteLoadTime() {
        System.setProperty("remoteconfig.load_time", "5000");
        assertFalse(AppPreferences.getInstance().isInitialized());
        MainActivity activity = launch(launcherIntent()).get();

        assertEquals("Jio Offers", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        String[] titles = {"Welcome offer", "Prepaid plans", "Postpaid plans", "Jio apps", "Top apps"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText());
        }
        // On the first start the latest dialog is the loading one, already dismissed because
        // storing the bundled data ends the loading.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertFalse(loading.isShowing());
        // The counts come from plans.json: 3 kits, 5 real plans once ad rows are excluded, and
        // myjio with version 1.
        assertEquals(3, realm.where(KitItem.class).findAll().size());
        assertEquals(5, realm.where(PlanItem.class).equalTo("isAd", false).findAll().size());
        assertEquals(Integer.valueOf(1), realm.where(JioAppItem.class).equalTo("id", "myjio").findFirst().getVersion());
        assertTrue(AppPreferences.getInstance().isInitialized());

        // A second launch is a later start: at 4900 ms the dialog still shows, and 100 ms more
        // reaches the 5000 ms load time and dismisses it.
        launch(launcherIntent());
        loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertTrue(loading.isShowing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(loading.isShowing());
    }

    /**
     * After the launch with type 1, none of the three tables holds any bundled row.
     */
    @Test
    public void pushMessagesClearDataOpenLinksAndStorePages() {
        ActivityController<MainActivity> controller = launch(push("1", null));
        assertEquals(0, realm.where(KitItem.class).findAll().size());
        assertEquals(0, realm.where(PlanItem.class).findAll().size());
        assertNull(realm.where(JioAppItem.class).equalTo("id", "myjio").findFirst());

        // newIntent hands each push to the running activity: type 100 opens data as a link, and
        // type 200 opens the store page for the package in data.
        controller.newIntent(push("100", "https://example.com/offer"));
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/offer", started.getDataString());
        controller.newIntent(push("200", "com.jio.myjio"));
        assertEquals("market://details?id=com.jio.myjio", shadowOf(controller.get()).getNextStartedActivity().getDataString());

        // getNextStartedActivity removes each intent it returns, so the single null check shows
        // that none of these three pushes started anything.
        controller.newIntent(push("100", ""));
        controller.newIntent(push("0", "https://example.com/offer"));
        controller.newIntent(push("300", "https://example.com/offer"));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    /**
     * With the default threshold of 3, two calls count to 2 and leave the ad loaded; the third
     * reaches 3, shows the ad, and resets the count to 0.
     */
    @Test
    public void interstitialShowsAtTheThresholdOnlyWhenLoaded() throws Exception {
        launch(launcherIntent());
        AppPreferences prefs = AppPreferences.getInstance();
        MainActivity.countAndShowInterstitial();
        MainActivity.countAndShowInterstitial();
        assertEquals(2, prefs.getInterCount());
        assertTrue(interstitialLoaded());
        MainActivity.countAndShowInterstitial();
        assertEquals(0, prefs.getInterCount());
        assertFalse(interstitialLoaded());

        // The shown ad is used up until a new one loads, so the count goes past the threshold.
        for (int i = 0; i < 4; i++) {
            MainActivity.countAndShowInterstitial();
        }
        assertEquals(4, prefs.getInterCount());
        // Idling lets a new ad load, so the next call shows it and resets the count again.
        idle();
        MainActivity.countAndShowInterstitial();
        assertEquals(0, prefs.getInterCount());
    }

    /**
     * Right after back, the exit dialog shows and the interstitial is not loaded; No keeps the
     * activity and idling reloads the ad, while Yes finishes it.
     */
    @Test
    public void backShowsTheAdAndTheExitDialog() throws Exception {
        MainActivity activity = launch(launcherIntent()).get();
        activity.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals("Do you want to exit?", ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        assertFalse(interstitialLoaded());

        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        assertTrue(interstitialLoaded());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updatePromptOnlyWhenTheRemoteVersionIsNewer() {
        launch(launcherIntent());
        // With the default version code 0, the latest dialog is still the loading dialog, not an
        // update prompt.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        // After the property is set, the app is launched twice, and the dialog checked belongs to
        // the last launch.
        System.setProperty("remoteconfig.version_code", "2");
        launch(launcherIntent());
        MainActivity activity = launch(launcherIntent()).get();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        // The prompt cannot be cancelled, so only its button dismisses it; that button opens the
        // app's own store page.
        assertFalse(shadowOf(update).isCancelable());
        ((AlertDialog) update).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=com.lanvoria.jiobarcode",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * Share sends the web store link of this package through a chooser; rate opens the market page
     * of the same package.
     */
    @Test
    public void menuSharesTheAppLinkAndOpensItsStorePage() {
        MainActivity activity = launch(launcherIntent()).get();
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.lanvoria.jiobarcode"));

        shadowOf(activity).clickMenuItem(R.id.action_rate);
        assertEquals("market://details?id=com.lanvoria.jiobarcode",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void adPlaceholderRowsAreRemovedAtStartAndOnDestroy() {
        // Ad rows exist after a launch with a network and are gone once that activity is
        // destroyed.
        ActivityController<MainActivity> online = launch(launcherIntent());
        assertTrue(realm.where(PlanItem.class).equalTo("isAd", true).findAll().size() > 0);
        online.pause().stop().destroy();
        assertEquals(0, realm.where(PlanItem.class).equalTo("isAd", true).findAll().size());

        launch(launcherIntent());
        assertTrue(realm.where(JioAppItem.class).equalTo("isAd", true).findAll().size() > 0);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, ads are not shown, and the launch that follows leaves no ad rows
        // in either table.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launch(launcherIntent());
        assertEquals(0, realm.where(PlanItem.class).equalTo("isAd", true).findAll().size());
        assertEquals(0, realm.where(JioAppItem.class).equalTo("isAd", true).findAll().size());
    }
}
