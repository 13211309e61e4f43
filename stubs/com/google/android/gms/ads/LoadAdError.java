/* Stand-in for Google Mobile Ads (an ad service): it has no ad to give, so every load fails. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
