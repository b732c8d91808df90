/*
 * Robolectric tests of the prepaid and postpaid plan lists on the main screen and of the plan
 * details screen. Each list test launches MainActivity through the AppTestBase helpers. It then
 * compares the joined text of each list row with expected strings, where "Ad" stands for a row the
 * ad view fills. details() builds PlanDetailsActivity on its own, with a plan id in the "data"
 * extra, and text() reads one of its TextViews. Network state and screen height are set before
 * launch, because the expected rows change with both.
 */
package com.lanvoria.jiobarcode.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.lanvoria.jiobarcode.AppTestBase;
import com.lanvoria.jiobarcode.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlanTest extends AppTestBase {

    /**
     * Builds the details screen and runs it through create, start and resume with the id in the
     * "data" extra. This is the same extra a postpaid row click puts on its intent, as the first
     * test checks. An id that matches no plan leaves the returned activity finishing, as the last
     * test expects.
     */
    private static PlanDetailsActivity details(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlanDetailsActivity.class).putExtra("data", id);
        return Robolectric.buildActivity(PlanDetailsActivity.class, intent).setup().get();
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView. The toString call
     * drops any styling, so the comparison uses plain characters.
     */
    private static String text(PlanDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void planTabsListTheirTypeByAmountWithAdRowsWhenOnline() {
        MainActivity activity = launch(launcherIntent()).get();
        // The prepaid plans come in rising price, 149, 399 and 509, with an "Ad" row after every
        // plan except the last, so three plans give five rows.
        assertEquals(Arrays.asList("₹149 28 days 1 GB 0.5 GB Free voice calls and SMS", "Ad",
                "₹399 84 days 1.5 GB 2 GB Free voice calls and SMS", "Ad",
                "₹509 28 days 2 GB 5 GB Free voice calls and SMS"), rows(activity, 1));
        // The two postpaid plans give three rows: the ad row sits between them and none follows
        // the last one.
        assertEquals(Arrays.asList("₹199 Monthly bill cycle 25 GB 2 GB Free voice calls and SMS", "Ad",
                "₹499 Monthly bill cycle 0.5 GB 5 GB Free voice calls and SMS"), rows(activity, 2));

        // getChildAt counts the laid-out row views, so index 0 is the ₹199 row. Its click must
        // start PlanDetailsActivity with the id post_199, the form details() uses below.
        list(activity, 2).getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlanDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("post_199", started.getStringExtra("data"));
    }

    @Test
    public void aRecreatedPlanTabViewListsTheSameRowsAndAdRows() {
        MainActivity activity = launch(launcherIntent()).get();
        List<String> rows = rows(activity, 1);
        // The tab's view is rebuilt on the same activity, and the ad rows must come back at the
        // same positions as before.
        recreateView(activity, 1);
        assertEquals(rows, rows(activity, 1));
    }

    /**
     * h150dp makes the screen 150dp tall. At that height the prepaid list keeps only the ad row
     * after its first plan, and list 3 shows no ad row at all.
     */
    @Test
    @Config(qualifiers = "h150dp")
    public void screensBelowTwoRowsGetOnlyTheAdRowAfterTheFirstPlan() {
        MainActivity activity = launch(launcherIntent()).get();
        assertEquals(Arrays.asList("₹149 28 days 1 GB 0.5 GB Free voice calls and SMS", "Ad",
                "₹399 84 days 1.5 GB 2 GB Free voice calls and SMS",
                "₹509 28 days 2 GB 5 GB Free voice calls and SMS"), rows(activity, 1));
        assertFalse(rows(activity, 3).contains("Ad"));
    }

    @Test
    public void offlineListsHaveNoAdRows() {
        // With the active network info cleared before launch, the app finds no connection while
        // building its lists.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = launch(launcherIntent()).get();
        assertFalse(rows(activity, 1).contains("Ad"));
        // Two rows for the two postpaid plans means no ad row between them, compared with three
        // rows when online.
        assertEquals(2, rows(activity, 2).size());
        assertFalse(rows(activity, 3).contains("Ad"));
    }

    @Test
    public void detailsShowDataInGbOrMbAndEachIsdCase() {
        launch(launcherIntent());
        PlanDetailsActivity plan = details("pre_399");
        // The action bar title shows the amount with the ₹ sign, while text_name shows it without
        // the sign.
        assertEquals("Prepaid ₹399", plan.getSupportActionBar().getTitle());
        assertEquals("Prepaid 399", text(plan, R.id.text_name));
        assertEquals("84 days", text(plan, R.id.text_validity));
        assertEquals(plan.getString(R.string.terms_prepaid), text(plan, R.id.text_terms));
        // Data of 1.5 GB shows as 1500 MB, while the 2 GB of Wi-Fi stays in GB. For pre_149 below,
        // 1 GB stays in GB and 0.5 GB shows as 500 MB, so whole gigabytes show as GB and fractions
        // show as MB at 1000 MB per GB.
        assertEquals("1500 MB of 4G data, then unlimited at 64 Kbps", text(plan, R.id.text_data));
        assertEquals("2 GB of Wi-Fi data, then unlimited at 64 Kbps", text(plan, R.id.text_wifi));
        // The ISD text differs by plan: pre_399 has only the rate cutter, pre_149 shows "-", and
        // pre_509 adds 100 minutes.
        assertEquals("ISD rate cutter", text(plan, R.id.text_isd));
        // Once the details screen is set up, its ad frame holds exactly one child.
        assertEquals(1, ((android.widget.FrameLayout) plan.findViewById(R.id.layout_ad)).getChildCount());

        plan = details("pre_149");
        assertEquals("1 GB of 4G data, then unlimited at 64 Kbps", text(plan, R.id.text_data));
        assertEquals("500 MB of Wi-Fi data, then unlimited at 64 Kbps", text(plan, R.id.text_wifi));
        assertEquals("-", text(plan, R.id.text_isd));
        assertEquals("100 ISD mins + rate cutter", text(details("pre_509"), R.id.text_isd));

        plan = details("post_199");
        // Postpaid plans show the bill cycle in place of a number of days, and they use the
        // postpaid terms string.
        assertEquals("Postpaid ₹199", plan.getSupportActionBar().getTitle());
        assertEquals("Monthly bill cycle", text(plan, R.id.text_validity));
        assertEquals(plan.getString(R.string.terms_postpaid), text(plan, R.id.text_terms));
    }

    @Test
    public void detailsShareAndCloseOnAnUnknownId() {
        launch(launcherIntent());
        PlanDetailsActivity plan = details("pre_149");
        // clickMenuItem fires the share action, and the next started intent must be a chooser.
        shadowOf(plan).clickMenuItem(R.id.action_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(plan).getNextStartedActivity().getAction());
        // pre_000 matches no plan, so the screen must already be finishing when setup returns.
        assertTrue(details("pre_000").isFinishing());
    }
}
