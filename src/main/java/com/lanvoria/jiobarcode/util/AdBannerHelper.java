/*
 * Creates a standard-size AdMob banner for the app's banner unit id and starts loading its ad
 * before returning it, so the caller only has to add the view to a layout.
 */
package com.lanvoria.jiobarcode.util;

import android.app.Activity;

import com.lanvoria.jiobarcode.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Builds the banner shown on the detail screens.
 */
public class AdBannerHelper {

    public static AdView createBanner(Activity activity) {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(activity.getString(R.string.admob_banner));
        adView.setAdSize(AdSize.BANNER);
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }
}
