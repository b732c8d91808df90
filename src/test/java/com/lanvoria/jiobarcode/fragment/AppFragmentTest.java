/*
 * Robolectric tests of two app lists on the main screen. List 4 is fed from the "top" and "app"
 * nodes of the in-memory Firebase database stub. The tests change that database through
 * DatabaseReference writes, and the stub posts the resulting child events to the main looper, so
 * rows are read only after the looper has run. Rows are compared as joined texts, with "Ad" for an
 * ad row. Clicks are checked through the intents the activity starts, before and after an app is
 * registered in the shadow package manager.
 */
package com.lanvoria.jiobarcode.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lanvoria.jiobarcode.AppTestBase;
import com.lanvoria.jiobarcode.R;
import com.lanvoria.jiobarcode.activity.MainActivity;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppFragmentTest extends AppTestBase {
    /**
     * Each expected row text joins the app's name, its description and the Install label with
     * spaces.
     */
    private static final String whatsApp = "WhatsApp Free messages and calls. Install";
    private static final String instagram = "Instagram Share photos and videos with friends. Install";

    @Test
    public void appTabsListBundledAndServerAppsBySortDescending() {
        MainActivity activity = launch(launcherIntent()).get();
        // List 3 has a single "Ad" row, after its second app.
        assertEquals(Arrays.asList("MyJio Recharge, pay bills and manage your account Install",
                "JioTV Watch live TV channels on your phone Install", "Ad",
                "JioCinema Movies, TV shows and music videos Install",
                "JioSaavn Stream songs and podcasts. Install"), rows(activity, 3));
        // List 4 follows the sort values in the database from highest to lowest. The server-change
        // test below relies on this order.
        assertEquals(Arrays.asList(whatsApp, instagram, "Paytm Pay bills and send money. Install"), rows(activity, 4));
        // The first logo in list 3 is a bitmap, while the first logo in list 4 is a plain colour
        // drawable at this point.
        assertTrue(((ImageView) list(activity, 3).getChildAt(0).findViewById(R.id.image_logo)).getDrawable() instanceof BitmapDrawable);
        assertTrue(((ImageView) list(activity, 4).getChildAt(0).findViewById(R.id.image_logo)).getDrawable() instanceof ColorDrawable);
    }

    @Test
    public void aRecreatedTabViewListsTheSameRowsAndAdRows() {
        MainActivity activity = launch(launcherIntent()).get();
        List<String> rows = rows(activity, 3);
        // Rebuilding the view of list 3 must keep the same rows in the same order, ad row
        // included.
        recreateView(activity, 3);
        assertEquals(rows, rows(activity, 3));
    }

    @Test
    public void serverChangesAddMoveAndRemoveRows() {
        MainActivity activity = launch(launcherIntent()).get();
        DatabaseReference top = FirebaseDatabase.getInstance().getReference("top");
        // removeValue writes null, which drops the paytm node, so the stub posts onChildRemoved
        // for it.
        top.child("paytm").removeValue();
        // setValue replaces the whole node, so instagram keeps only sort 40. Because it moves
        // ahead of whatsapp, whatsapp's sort must lie between instagram's old value and 40.
        top.child("instagram").setValue(Collections.singletonMap("sort", 40));
        Map<String, Object> app = new HashMap<>();
        app.put("url", "com.jio.jiomart");
        app.put("name", "JioMart");
        app.put("desc", "Groceries at home.");
        // The app details are written before the top entry that names them, so the details already
        // exist when jiomart is added under top.
        FirebaseDatabase.getInstance().getReference("app").child("jiomart").setValue(app);
        top.child("jiomart").setValue(Collections.singletonMap("sort", 50));
        // The stub only posts each write's events to the main looper, so idle() runs before the
        // rows are checked.
        idle();
        assertEquals(Arrays.asList("JioMart Groceries at home. Install", instagram, whatsApp), rows(activity, 4));
    }

    @Test
    public void noServerDataHidesProgressAndShowsANetworkErrorAfterTenSeconds() {
        // Removing the whole top node before launch leaves list 4 with no children, so no child
        // event ever arrives.
        FirebaseDatabase.getInstance().getReference("top").removeValue();
        MainActivity activity = launch(launcherIntent()).get();
        View progress = ((View) list(activity, 4).getParent()).findViewById(R.id.progressbar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Advancing the main looper clock by ten seconds runs the delayed work that hides the
        // progress bar and shows the toast.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals("Network error. Please check your connection.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingAnAppOpensItsStorePageOrLaunchesItWhenInstalled() throws Exception {
        MainActivity activity = launch(launcherIntent()).get();
        RecyclerView top = list(activity, 4);
        top.getChildAt(0).performClick();
        assertEquals("market://details?id=com.whatsapp", shadowOf(activity).getNextStartedActivity().getDataString());
        top.getChildAt(1).performClick();
        assertEquals("market://details?id=com.instagram.android", shadowOf(activity).getNextStartedActivity().getDataString());

        // Registering WhatsApp's main activity with a MAIN/LAUNCHER filter makes it launchable, so
        // the same click now starts that component instead of the store page.
        ComponentName whatsAppMain = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(whatsAppMain);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(whatsAppMain, launcher);
        top.getChildAt(0).performClick();
        assertEquals(whatsAppMain, shadowOf(activity).getNextStartedActivity().getComponent());
    }
}
