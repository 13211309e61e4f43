/* Stand-in for Google Play services location (a device service): it connects at once, finds the location settings satisfied, and hands on the last known location from Android's LocationManager. */
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.IntentSender;

public class Status {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /** Only a status that needs a resolution has one, and this stand-in never gives such a status. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        // Always throws; the real one returns when unresolvable.
        throw new IntentSender.SendIntentException("No resolution: location services are a stand-in");
    }
}
