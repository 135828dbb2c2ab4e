/*
 * Forwards each pick in the meeting screen's class spinner to that screen's static handler, which
 * reads the choice itself, so position and id are not passed on; a cleared selection does nothing.
 */
package app.school.ui;

import android.view.View;
import android.widget.AdapterView;

import com.fennevan.schoolgoa.Activities.ScheduleMeetingActivity;

/**
 * Hands the chosen class to the meeting screen.
 */
public class ClassSelectListener implements AdapterView.OnItemSelectedListener {

    public final ScheduleMeetingActivity activity;

    public ClassSelectListener(ScheduleMeetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ScheduleMeetingActivity.handleClassSelected(activity);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
