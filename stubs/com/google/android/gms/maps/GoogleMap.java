// Stand-in for Google Maps' GoogleMap (the map needs Play services): keeps its polylines and markers, draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public final List<Polyline> polylines = new ArrayList<>();
    public final List<Marker> markers = new ArrayList<>();

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline();
        polylines.add(polyline);
        return polyline;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition());
        markers.add(marker);
        return marker;
    }
}
