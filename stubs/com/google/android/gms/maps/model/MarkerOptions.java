/* Stand-in for Google Maps (a renderer): draws no map, but keeps what the code gives it so that it can be read back. */
package com.google.android.gms.maps.model;

public class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
