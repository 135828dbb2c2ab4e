/*
 * Keeps the meeting screen's selected optional subject in step with its spinner, and ignores a
 * cleared selection.
 */
package app.school.ui;

import android.view.View;
import android.widget.AdapterView;

import com.fennevan.schoolgoa.Activities.ScheduleMeetingActivity;

/**
 * Sets the meeting's optional subject; position 0 is the "select" placeholder.
 */
public class OptSubjectSelectListener implements AdapterView.OnItemSelectedListener {

    public final ScheduleMeetingActivity activity;

    public OptSubjectSelectListener(ScheduleMeetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner has one extra leading entry, so positions shift by one: position 3 maps to
        // optSubjects.get(2), and position 0 clears the choice to null.
        activity.selectedOptSubject = position == 0 ? null : activity.optSubjects.get(position - 1);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
