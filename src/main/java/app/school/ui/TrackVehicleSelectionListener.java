/*
 * Responds to a new choice in the vehicle tracking spinner by rebuilding the map display from the
 * activity's current route state. It ends any running marker animation and redraws the route
 * polyline from the state's points. It then refreshes the marker on the UI thread and updates the
 * vehicle info. Last, it warns with a dialog when there is no vehicle id for the chosen student.
 */
package app.school.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.maps.model.LatLng;
import com.fennevan.school.parents.R;
import com.fennevan.schoolgoa.Activities.TrackVehicleActivity;

import com.google.android.gms.maps.model.Polyline;
import app.common.ui.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class TrackVehicleSelectionListener implements AdapterView.OnItemSelectedListener {
    public final TrackVehicleActivity activity;

    public TrackVehicleSelectionListener(TrackVehicleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        TrackVehicleActivity.RouteState state = TrackVehicleActivity.getRouteState(activity);
        if (activity.markerAnimator != null && activity.markerAnimator.isRunning()) {
            activity.markerAnimator.end();
        }
        // pointCount is reset to the full point count. The copy holds plain LatLng values because
        // Polyline.setPoints takes a list of LatLng.
        state.pointCount = state.points.size();
        List<LatLng> actualCopy = new ArrayList<LatLng>();
        for (int i = 0; i < state.points.size(); i++) {
            actualCopy.add(state.points.get(i).getLatLng());
        }
        Polyline polyline = activity.routePolyline;
        if (polyline != null) {
            polyline.setPoints(actualCopy);
        }
        activity.runOnUiThread(() -> {

            TrackVehicleActivity.refreshMarker(activity);
        });

        TrackVehicleActivity.updateVehicleInfo(activity);

        // The position is not used. The vehicle id check runs after the display refresh, so the
        // map is updated even when the dialog follows.
        if (TextUtils.isEmpty(activity.getVehicleId()))
        {
            DialogUtils.
                    showDialog(activity, activity.getString(R.string.transport_services_unavailable_for_selected_student),
                            R.string.data_unavailable, R.string.ok, null, -1, null);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
