/*
 * Shows the user's students in a spinner and draws the selected student's vehicle route on a map,
 * with a marker that slides to the route's last point. Students come from the session, or are
 * fetched and saved when the session has none. The map arrives asynchronously in onMapReady, which
 * creates the polyline that showRoute later fills. routeState keeps the drawn points and their
 * count, and refreshMarker reads both to move the marker.
 */
package com.fennevan.schoolgoa.Activities;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennevan.school.parents.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import app.common.ui.DialogUtils;
import app.school.models.RoutePoint;
import app.school.ui.BaseActivity;
import app.school.ui.TrackVehicleSelectionListener;
import app.school.utils.AppSession;
import app.school.core.model.StudentAttendance;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Follows the vehicle of one of the user's students: its route on the map, the marker at its end.
 */
public class TrackVehicleActivity extends BaseActivity implements OnMapReadyCallback {

    /** The selected vehicle's route and how many of its points are shown. */
    public static class RouteState {
        public List<RoutePoint> points = new ArrayList<>();
        /**
         * Equals points.size() after showRoute; refreshMarker uses index pointCount - 1 as the
         * marker's target.
         */
        public int pointCount;
    }

    private final RouteState routeState = new RouteState();
    /**
     * Set in onMapReady and null before it.
     */
    private GoogleMap map;
    public Spinner studentSpinner;
    public TextView vehicleView;
    public Polyline routePolyline;
    /**
     * Created for the first non-empty route and reused afterwards, so later routes move the same
     * marker.
     */
    public Marker marker;
    /**
     * Kept so a running animation can be cancelled before a new one starts.
     */
    public ValueAnimator markerAnimator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_vehicle);
        studentSpinner = findViewById(R.id.sp_student_atv);
        vehicleView = findViewById(R.id.tv_vehicle_atv);
        ((MapView) findViewById(R.id.map_atv)).getMapAsync(this);
        studentSpinner.setOnItemSelectedListener(new TrackVehicleSelectionListener(this));

        AppSession session = AppSession.getInstance();
        // Cached students are shown at once without a request; only an empty list triggers the
        // fetch.
        if (!session.getStudents().isEmpty()) {
            showStudents();
            return;
        }
        DialogUtils.showProgress(this, null);
        session.apiService.getStudents(session.getUserInfo().getUserId(), "0000-00-00 00:00:00")
                .enqueue(new Callback<ArrayList<StudentAttendance>>() {
                    @Override
                    public void onResponse(Call<ArrayList<StudentAttendance>> call, Response<ArrayList<StudentAttendance>> response) {
                        // The progress dialog closes on both outcomes; a response without a body
                        // only closes it and leaves the spinner empty.
                        DialogUtils.dismissProgress();
                        if (response.body() != null) {
                            // Stored and saved before display, so later screens and later starts
                            // reuse this list.
                            session.data.setStudents(response.body());
                            session.save();
                            showStudents();
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<StudentAttendance>> call, Throwable t) {
                        DialogUtils.dismissProgress();
                        DialogUtils.showErrorDialog(TrackVehicleActivity.this, true);
                    }
                });
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.map = map;
        // An empty polyline is added once; each route then replaces its points.
        routePolyline = map.addPolyline(new PolylineOptions());
    }

    private void showStudents() {
        List<String> names = new ArrayList<>();
        // Names are added in session order, which lets getVehicleId map the spinner position back
        // to the same student.
        for (StudentAttendance student : AppSession.getInstance().getStudents()) {
            names.add(student.getName());
        }
        studentSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
    }

    public String getVehicleId() {
        // The spinner position indexes the session's student list; for example, position 2 gives
        // the third student's vehicle.
        return AppSession.getInstance().getStudents().get(studentSpinner.getSelectedItemPosition()).getVehicleId();
    }

    public static RouteState getRouteState(TrackVehicleActivity activity) {
        return activity.routeState;
    }

    /** Fetches the selected student's vehicle route and shows it; a student without a vehicle shows none. */
    public static void updateVehicleInfo(TrackVehicleActivity activity) {
        String vehicleId = activity.getVehicleId();
        // TextUtils.isEmpty covers both null and "", so the line and vehicle text are cleared
        // without a request.
        if (TextUtils.isEmpty(vehicleId)) {
            activity.showRoute(new ArrayList<>(), "");
            return;
        }
        AppSession.getInstance().apiService.getVehicleRoute(vehicleId).enqueue(new Callback<ArrayList<RoutePoint>>() {
            @Override
            public void onResponse(Call<ArrayList<RoutePoint>> call, Response<ArrayList<RoutePoint>> response) {
                if (response.body() != null) {
                    // The vehicle text is the vehicle_s format string with the id filled in.
                    activity.showRoute(response.body(), activity.getString(R.string.vehicle_s, vehicleId));
                } else {
                    DialogUtils.showErrorDialog(activity, false);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<RoutePoint>> call, Throwable t) {
                DialogUtils.showErrorDialog(activity, false);
            }
        });
    }

    private void showRoute(List<RoutePoint> points, String vehicleText) {
        routeState.points = points;
        // pointCount is updated together with points, so refreshMarker reads a matching pair.
        routeState.pointCount = points.size();
        List<LatLng> line = new ArrayList<>();
        for (RoutePoint point : points) {
            line.add(point.getLatLng());
        }
        routePolyline.setPoints(line);
        // An empty route leaves the marker where it was.
        refreshMarker(this);
        vehicleView.setText(vehicleText);
    }

    /** Moves the marker (placed at the route's start the first time) to the last shown point. */
    public static void refreshMarker(TrackVehicleActivity activity) {
        RouteState state = activity.routeState;
        if (state.pointCount == 0) {
            return;
        }
        if (activity.marker == null) {
            // The first marker starts at the route's first point and then slides toward the last
            // one.
            activity.marker = activity.map.addMarker(new MarkerOptions().position(state.points.get(0).getLatLng()));
        }
        if (activity.markerAnimator != null) {
            // Cancelling first stops an older animation from also setting the marker's position.
            activity.markerAnimator.cancel();
        }
        Marker marker = activity.marker;
        // Linear interpolation per coordinate: at f = 0.5, going from (10, 20) to (12, 24) gives
        // (11, 22).
        TypeEvaluator<LatLng> between = (f, from, to) -> new LatLng(from.latitude + (to.latitude - from.latitude) * f,
                from.longitude + (to.longitude - from.longitude) * f);
        // The animation starts from the marker's current position, so a marker that already moved
        // continues from where it is.
        activity.markerAnimator = ValueAnimator.ofObject(between, marker.getPosition(), state.points.get(state.pointCount - 1).getLatLng());
        activity.markerAnimator.setDuration(2000);
        // Each frame places the marker at the interpolated LatLng over the 2000 ms run.
        activity.markerAnimator.addUpdateListener(animation -> marker.setPosition((LatLng) animation.getAnimatedValue()));
        activity.markerAnimator.start();
    }
}
