/* Stand-in for Google Play services location (a device service): it connects at once, finds the location settings satisfied, and hands on the last known location from Android's LocationManager. */
package com.google.android.gms.common;

public class ConnectionResult {
}
