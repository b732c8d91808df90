// Stand-in for AdMob's banner (an ad service is not rebuilt here; see README): a grey box marked
// "Ad" of the ad's size, reported loaded on the main looper. It calls no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends TextView {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    /**
     * The stand-in serves no ads, so the unit is not used.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        float density = getResources().getDisplayMetrics().density;
        int width = adSize.getWidth() == AdSize.FULL_WIDTH ? ViewGroup.LayoutParams.MATCH_PARENT
                : (int) (adSize.getWidth() * density);
        setLayoutParams(new FrameLayout.LayoutParams(width, (int) (adSize.getHeight() * density)));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setText("Ad");
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }
}
