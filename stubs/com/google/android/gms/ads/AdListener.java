/* Stand-in for Google Mobile Ads (an ad service): it has no ad to give, so every load fails. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
