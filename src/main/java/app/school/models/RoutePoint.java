package app.school.models;

import com.google.android.gms.maps.model.LatLng;

/**
 * A point of a vehicle's route as the server answers it.
 */
public class RoutePoint {

    private double latitude;
    private double longitude;

    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }
}
