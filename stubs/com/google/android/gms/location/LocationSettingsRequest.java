/* Stand-in for Google Play services location (a device service): it connects at once, finds the location settings satisfied, and hands on the last known location from Android's LocationManager. */
package com.google.android.gms.location;

public class LocationSettingsRequest {
    public static class Builder {
        /**
         * Ignored here; the real builder keeps the request.
         */
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public Builder setAlwaysShow(boolean show) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
