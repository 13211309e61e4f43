/* Stand-in for Google Mobile Ads (an ad service): it has no ad to give, so every load fails. */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
