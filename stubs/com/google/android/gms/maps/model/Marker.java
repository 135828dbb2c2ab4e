// Stand-in for Google Maps' Marker (the map needs Play services): keeps its position, draws nothing.
package com.google.android.gms.maps.model;

public final class Marker {

    private LatLng position;

    public Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }
}
