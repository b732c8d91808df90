/*
 * Base for Robolectric tests of the main screen. Before each test it empties the Realm kit, plan
 * and app tables. Its helpers start MainActivity from the app's launcher intent, drain the main
 * looper, and read a tab's list back as the text of every row. All tab helpers assume the pager at
 * view_pager_main uses a FragmentPagerAdapter, and that the tab's fragment already has a view.
 */
package com.lanvoria.jiobarcode;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.lanvoria.jiobarcode.activity.MainActivity;
import com.lanvoria.jiobarcode.model.JioAppItem;
import com.lanvoria.jiobarcode.model.KitItem;
import com.lanvoria.jiobarcode.model.PlanItem;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test starts with an empty store (it lives as long as the test JVM) and launches the app as
 * its launcher does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Opened before every test and left open, so subclasses can query the store in their
     * assertions.
     */
    protected Realm realm;

    @Before
    public void emptyStore() {
        realm = Realm.getDefaultInstance();
        // The three tables are cleared in one transaction; preferences are not touched here.
        realm.executeTransaction(r -> {
            r.where(KitItem.class).findAll().deleteAllFromRealm();
            r.where(PlanItem.class).findAll().deleteAllFromRealm();
            r.where(JioAppItem.class).findAll().deleteAllFromRealm();
        });
    }

    /**
     * Built from the package manager, so the test goes through the same launcher entry a home
     * screen would.
     */
    protected static Intent launcherIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    protected static ActivityController<MainActivity> launch(Intent intent) {
        // setup() drives the activity through create, start, resume and making it visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Runs what the activity posted to the main looper during setup, so tests see its result
        // straight after launch.
        idle();
        return controller;
    }

    protected static void idle() {
        // Runs only tasks that are due now; delayed tasks need idleFor, as StartApp uses.
        shadowOf(getMainLooper()).idle();
    }

    protected static RecyclerView list(MainActivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.view_pager_main);
        // getView() is null for a tab whose fragment has no view, and this line then throws
        // NullPointerException.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.list_content);
    }

    /**
     * Destroys and rebuilds a tab's view while its fragment lives on, as a pager that detaches it.
     */
    protected static void recreateView(MainActivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.view_pager_main);
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        // commitNow applies each transaction at once: detach destroys the fragment's view and
        // attach builds a new one for the same fragment instance.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        idle();
    }

    /**
     * The texts each row of a tab shows, laid out or not (ad rows show theirs once loaded).
     */
    @SuppressWarnings("unchecked")
    protected static List<String> rows(MainActivity activity, int tab) {
        RecyclerView list = list(activity, tab);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<RecyclerView.ViewHolder> holders = new ArrayList<>();
        // A holder is created and bound for every adapter position, so rows that are not laid out
        // on screen are read too.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            holders.add(adapter.createViewHolder(list, adapter.getItemViewType(i)));
            adapter.bindViewHolder(holders.get(i), i);
        }
        // Lets work started by binding, such as ad rows loading, finish before their texts are
        // read.
        idle();
        List<String> rows = new ArrayList<>();
        for (RecyclerView.ViewHolder holder : holders) {
            // texts ends every TextView's text with a space, so trim only drops the space after
            // the last one.
            rows.add(StartApp.texts(holder.itemView).trim());
        }
        return rows;
    }
}
