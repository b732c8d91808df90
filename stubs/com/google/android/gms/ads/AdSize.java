// Stand-in for AdMob's ad size (an ad service is not rebuilt here; see README).
package com.google.android.gms.ads;

/**
 * Width and height in dp; FULL_WIDTH fills the parent.
 */
public class AdSize {
    public static final int FULL_WIDTH = -1;
    public static final AdSize BANNER = new AdSize(320, 50);
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
