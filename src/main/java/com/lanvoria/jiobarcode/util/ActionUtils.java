package com.lanvoria.jiobarcode.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import com.lanvoria.jiobarcode.R;

/**
 * Intents to links, store pages and apps, and the checks the screens share.
 */
public class ActionUtils {
    private static final String storeAppPrefix = "market://details?id=";
    private static final String storeWebPrefix = "https://play.google.com/store/apps/details?id=";

    public static void openLink(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens the store app's page for the package, or the store's web page when no store app answers.
     */
    public static void openStore(Context context, String packageName) {
        try {
            openLink(context, storeAppPrefix + packageName);
        } catch (ActivityNotFoundException e) {
            openLink(context, storeWebPrefix + packageName);
        }
    }

    /**
     * Starts the installed app, or opens its store page when it is not installed.
     */
    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            openStore(context, packageName);
        } else {
            context.startActivity(intent);
        }
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT,
                context.getString(R.string.share_text, storeWebPrefix + context.getPackageName()));
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

    public static int getInstalledVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Ads show only while the device has a connected network.
     */
    public static boolean shouldShowAds(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static void trackSession(Context context) {
        Log.i("ActionUtils", "session started in " + context.getClass().getSimpleName());
    }
}
