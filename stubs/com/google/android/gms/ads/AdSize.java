/* Stand-in for Google Mobile Ads (an ad service): it has no ad to give, so every load fails. */
package com.google.android.gms.ads;

public class AdSize {
    public static final int FULL_WIDTH = -1;

    /**
     * Width and height are dropped, unlike the real AdSize, which keeps them.
     */
    public AdSize(int width, int height) {
    }
}
