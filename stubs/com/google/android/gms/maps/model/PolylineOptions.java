// Stand-in for Google Maps' PolylineOptions (the map needs Play services): no option is called.
package com.google.android.gms.maps.model;

public final class PolylineOptions {
}
