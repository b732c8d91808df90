/*
 * Tests the welcome-offer tab and KitDetailsActivity against the bundled data. It covers the tab's
 * row order, the logo, the ad area, and the click that opens a kit with its id in the "data"
 * extra. It also covers the details screen's note, banner, share and up actions, the close
 * counter, and finishing on an empty or unknown id.
 */
package com.lanvoria.jiobarcode.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvoria.jiobarcode.AppTestBase;
import com.lanvoria.jiobarcode.R;
import com.lanvoria.jiobarcode.prefs.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class KitTest extends AppTestBase {

    /**
     * Starts the details screen directly with the kit id in the "data" extra and drives it to
     * resumed.
     */
    private static ActivityController<KitDetailsActivity> details(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KitDetailsActivity.class).putExtra("data", id);
        return Robolectric.buildActivity(KitDetailsActivity.class, intent).setup();
    }

    /**
     * Each expected row is the kit's name, its two-line description and the button text, listed in
     * sort order: welcome, prime, fiber.
     */
    @Test
    public void welcomeTabListsKitsBySortAndOpensTheirDetails() {
        MainActivity activity = launch(launcherIntent()).get();
        assertEquals(Arrays.asList(
                "Welcome offer Unlimited 4G data, voice and SMS\nfor the first 90 days View offer",
                "Prime membership Extra data on every recharge\nand free access to Jio apps View offer",
                "Jio Fiber preview 100 Mbps home broadband\nwith free installation View offer"), rows(activity, 0));
        // The second laid-out row is the prime kit, which is why the click below passes
        // "kit_prime".
        View row = list(activity, 0).getChildAt(1);
        // A BitmapDrawable shows that the logo named in imageUrl was loaded from a bundled
        // drawable.
        assertTrue(((ImageView) row.findViewById(R.id.image_logo)).getDrawable() instanceof BitmapDrawable);
        // The ad area sits two levels above the list and is visible because the test device
        // reports a connected network.
        assertEquals(View.VISIBLE, ((View) list(activity, 0).getParent().getParent()).findViewById(R.id.layout_ad).getVisibility());

        row.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(KitDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("kit_prime", started.getStringExtra("data"));
    }

    @Test
    public void detailsShowTheNoteOnlyWhenSetAndEachCloseCounts() {
        // Launching first stores the bundled data, so the details screen can find kit_welcome.
        launch(launcherIntent());
        ActivityController<KitDetailsActivity> controller = details("kit_welcome");
        KitDetailsActivity kit = controller.get();
        assertEquals("Welcome offer", ((TextView) kit.findViewById(R.id.text_name)).getText().toString());
        TextView note = kit.findViewById(R.id.text_note);
        assertEquals(View.VISIBLE, note.getVisibility());
        assertEquals("Note: Available on new SIM activations only", note.getText().toString());
        // One child is the banner the screen adds to its ad frame.
        assertEquals(1, ((FrameLayout) kit.findViewById(R.id.layout_ad)).getChildCount());
        shadowOf(kit).clickMenuItem(R.id.action_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(kit).getNextStartedActivity().getAction());
        shadowOf(kit).clickMenuItem(android.R.id.home);
        assertTrue(kit.isFinishing());
        // Once the closed screen has been taken through destroy, the shared counter stands at 1.
        controller.pause().stop().destroy();
        assertEquals(1, AppPreferences.getInstance().getInterCount());

        // kit_fiber has no note, so the note view is hidden.
        assertEquals(View.GONE, details("kit_fiber").get().findViewById(R.id.text_note).getVisibility());
        // Both an empty id and an id missing from the store make the screen finish at once.
        assertTrue(details("").get().isFinishing());
        assertTrue(details("kit_none").get().isFinishing());
    }
}
