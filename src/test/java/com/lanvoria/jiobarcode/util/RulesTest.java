/*
 * Robolectric tests of two util helpers. NotificationParser.parse turns push extras into a
 * PushMessage and must reject a missing or non-numeric type. ActionUtils.openStore opens an app's
 * store page; in this test only the https store page resolves to a browser, so it must fall back
 * to that page.
 */
package com.lanvoria.jiobarcode.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import com.lanvoria.jiobarcode.model.PushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void pushMessagesNeedANumericType() {
        Bundle extras = new Bundle();
        extras.putString("data", "com.jio.myjio");
        // With no type extra, parse gives null even though data is set, and a non-numeric type
        // such as "store" gives null as well.
        assertNull(NotificationParser.parse(extras));
        extras.putString("type", "store");
        assertNull(NotificationParser.parse(extras));
        // "200" parses, giving type 200 with the data copied as it was.
        extras.putString("type", "200");
        PushMessage message = NotificationParser.parse(extras);
        assertEquals(200, message.type);
        assertEquals("com.jio.myjio", message.data);
    }

    @Test
    public void storePageFallsBackToTheWebWithoutAStoreApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // checkActivities(true) makes starting an intent that nothing resolves throw, so only the
        // web intent registered below can start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.jio.myjio"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        ActionUtils.openStore(activity, "com.jio.myjio");
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
