/*
 * Passes every pick in the meeting screen's subject spinner to its static handler, which reads the
 * choice from the screen; position, id and a cleared selection are not used.
 */
package app.school.ui;

import android.view.View;
import android.widget.AdapterView;

import com.fennevan.schoolgoa.Activities.ScheduleMeetingActivity;

/**
 * Hands the chosen subject to the meeting screen.
 */
public class SubjectSelectListener implements AdapterView.OnItemSelectedListener {

    public final ScheduleMeetingActivity activity;

    public SubjectSelectListener(ScheduleMeetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ScheduleMeetingActivity.handleSubjectSelected(activity);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
