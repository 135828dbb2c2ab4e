/*
 * Checks the vehicle-tracking screen for the seeded parent, whose first student, Asha Kamat, has a
 * three-point route and whose second student, Ben Dias, has none. openAsParent waits until the
 * route polyline has points, so each test starts with the first student's route loaded. The tests
 * then read the polyline's points and the marker's position directly. They also use the marker
 * animator's running state to tell whether the marker is still moving.
 */
package com.fennevan.schoolgoa.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fennevan.school.parents.R;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.List;

import app.school.AppTest;

public class TrackVehicleTest extends AppTest {

    @Test
    public void choosingAStudentDrawsItsVehicleRouteAndMovesTheMarkerToItsEnd() {
        TrackVehicleActivity track = openAsParent();
        assertEquals(2, track.studentSpinner.getCount());
        assertEquals("Asha Kamat", track.studentSpinner.getItemAtPosition(0));
        assertEquals("Ben Dias", track.studentSpinner.getItemAtPosition(1));
        List<LatLng> line = track.routePolyline.getPoints();
        // Only the first and last of the three route points are checked. The last one is where the
        // marker should stop.
        assertEquals(3, line.size());
        assertAt(15.4909, 73.8278, line.get(0));
        assertAt(15.5002, 73.8351, line.get(2));
        assertEquals("Vehicle V1", track.vehicleView.getText().toString());
        // With frames running normally, the animation has already finished by the time the route
        // is seen, leaving the marker on the route's last point.
        assertFalse(track.markerAnimator.isRunning());
        assertAt(15.5002, 73.8351, track.marker.getPosition());
    }

    @Test
    public void studentWithoutVehicleIsToldSoAndSwitchingEndsTheMarkerAnimation() {
        ShadowChoreographer.setPaused(true); // frames come only as the clock moves: the animation is seen running
        TrackVehicleActivity track = openAsParent();
        assertTrue(track.markerAnimator.isRunning());
        // The marker is still short of the end latitude 15.5002, so it is mid-way along the route.
        assertTrue(track.marker.getPosition().latitude < 15.5);

        track.studentSpinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Switching to the student without a vehicle puts the marker straight at the animation's
        // end point rather than leaving it mid-way.
        assertAt(15.5002, 73.8351, track.marker.getPosition());
        assertEquals(track.getString(R.string.transport_services_unavailable_for_selected_student), message(dialog()));
        assertTrue(track.routePolyline.getPoints().isEmpty());
        assertEquals("", track.vehicleView.getText().toString());
    }

    private static TrackVehicleActivity openAsParent() {
        TrackVehicleActivity track = open(signIn("GVS", "parent", "apple"), R.string.track_vehicle, TrackVehicleActivity.class);
        await(() -> !track.routePolyline.getPoints().isEmpty());
        return track;
    }

    private static void assertAt(double latitude, double longitude, LatLng point) {
        // A tolerance of 1e-9 degrees is enough to compare values that were copied, not computed.
        assertEquals(latitude, point.latitude, 1e-9);
        assertEquals(longitude, point.longitude, 1e-9);
    }
}
