/*
 * Robolectric run of the real app with native graphics on a 400 by 1200 dp screen. It starts
 * whichever activity the launcher intent names and lets three seconds of main-looper time pass. It
 * then prints the toolbar title, the laid-out rows of each tab and a dialog's message if one is
 * showing, and draws the decor view into a bitmap. texts turns a view tree into its TextView texts
 * and is shared with AppTestBase.rows.
 */
package com.lanvoria.jiobarcode;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): launches the app through its launcher intent, as a phone's
 * launcher would, prints what each tab shows and saves the window to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1200dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // As on a phone, the main looper runs what the application posted before the launch arrives.
        shadowOf(getMainLooper()).idle();
        // The class is loaded by the intent's component name, so whichever activity the launcher
        // intent names is the one started.
        Activity activity = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Three seconds is longer than the 2000 ms default load time, so delayed tasks due within
        // that span have run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));

        System.out.println("Toolbar: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        ViewPager pager = activity.findViewById(R.id.view_pager_main);
        for (int tab = 0; tab < pager.getAdapter().getCount(); tab++) {
            // Without smooth scrolling the page switches at once, and the idle after it lets the
            // tab's fragment build its view.
            pager.setCurrentItem(tab, false);
            shadowOf(getMainLooper()).idle();
            System.out.println("Tab: " + pager.getAdapter().getPageTitle(tab));
            RecyclerView list = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter())
                    .getItem(tab).getView().findViewById(R.id.list_content);
            // Only laid-out children are printed here, unlike AppTestBase.rows, which binds every
            // adapter position.
            for (int row = 0; row < list.getChildCount(); row++) {
                System.out.println("  " + texts(list.getChildAt(row)));
            }
        }
        // Tab 0 is selected again so the saved window shows the first tab.
        pager.setCurrentItem(0, false);
        shadowOf(getMainLooper()).idle();
        // This is null when no dialog was ever created; a dialog that has been dismissed is
        // skipped by the isShowing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
        }

        View window = activity.getWindow().getDecorView();
        // The size comes from the decor view's layout; createBitmap throws
        // IllegalArgumentException if the width or height is 0.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target directory must already
        // exist or opening the file fails.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window saved to target/start.png");
    }

    /**
     * Depth-first: a TextView, including a Button, gives its text plus a space, a ViewGroup joins
     * its children's texts, and any other view gives an empty string. For example, a row with name
     * "A" and a button "View offer" gives "A View offer ".
     */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
