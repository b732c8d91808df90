// Stand-in for AdMob's listener (an ad service is not rebuilt here; see README).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
